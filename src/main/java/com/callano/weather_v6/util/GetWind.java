/*
 * Turns two numeric weather readings into Chinese display text: a bearing in degrees becomes one
 * of eight compass-direction labels, and a wind speed becomes a force level from 0 up to "17 级以上".
 * Each method tests half-open ranges in ascending order and returns on the first match, so a
 * boundary value belongs to the higher range.
 */
package com.callano.weather_v6.util;

public class GetWind {

    public static String getWindDir(double s) {
        // North covers both ends of the circle: anything below 5 here, negatives included, and
        // anything from 355 up in the final else, so 358 gives 北风.
        if(s<5){
            return "北风";
        }else if(5<=s&&s<85){
            return "东北风";
        }else if(85<=s&&s<95){
            return "东风";
        }else if(95<=s&&s<175){
            return "东南风";
        }else if(175<=s&&s<185){
            return "南风";
        }else if(185<=s&&s<265){
            return "西南风";
        }else if(265<=s&&s<275){
            return "西风";
        }else if(275<=s&&s<355){
            return "西北风";
        }else{
            return "北风";
        }
    }

    public static String getWindSc(double s) {
        // The bands widen as the level rises; 25 falls in 20 to 29 and gives "4 级", and anything
        // from 221 up returns "17 级以上".
        if(s<1){
            return "0 级";
        }else if(1<=s&&s<6){
            return "1 级";
        }else if(6<=s&&s<12){
            return "2 级";
        }else if(12<=s&&s<20){
            return "3 级";
        }else if(20<=s&&s<29){
            return "4 级";
        }else if(29<=s&&s<39){
            return "5 级";
        }else if(39<=s&&s<50){
            return "6 级";
        }else if(50<=s&&s<62){
            return "7 级";
        }else if(62<=s&&s<75){
            return "8 级";
        }else if(75<=s&&s<89){
            return "9 级";
        }else if(89<=s&&s<103){
            return "10 级";
        }else if(103<=s&&s<117){
            return "11 级";
        }else if(117<=s&&s<134){
            return "12 级";
        }else if(134<=s&&s<150){
            return "13 级";
        }else if(150<=s&&s<167){
            return "14 级";
        }else if(167<=s&&s<184){
            return "15 级";
        }else if(184<=s&&s<202){
            return "16 级";
        }else if(202<=s&&s<221){
            return "17 级";
        }else{
            return "17 级以上";
        }
    }

}
