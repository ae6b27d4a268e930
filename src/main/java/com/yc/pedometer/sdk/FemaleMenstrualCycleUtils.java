package com.yc.pedometer.sdk;

import android.text.TextUtils;

import com.yc.pedometer.info.FemaleMenstrualCycleInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FemaleMenstrualCycleUtils {



    public static final int TYPE_MENSTRUA =0;//经期
    public static final int TYPE_OVULATE =1;//排卵期
    public static final int TYPE_SAFETY =2;//安全期

    private static String addDays(String startDate, int days) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Null or empty input returns null, and a null result fed back in stays null.
        if(TextUtils.isEmpty(startDate)){
            return  null;
        }
        Date date = null;
        try {
            date = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The long literals keep the product in long; in int arithmetic it would overflow beyond
        // about 24 days.
        long calendarTimeInMillis = date.getTime() + days * 24L * 60L * 60L * 1000L;//ms
        Date calendarTime = new Date(calendarTimeInMillis);
        String afterDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendarTime);
        return afterDate;
    }

    /**
     * 根据起始日期、经期天数和周期天数返回经期、排卵期和安全期日期列表
     * @param startDate yyyyMMdd
     * @param menstruaDay 经期天数
     * @param cycleDay 周期天数
     * @return 周期内每一天的日期及类型
     */
    public static List<FemaleMenstrualCycleInfo> getFemaleMenstrualCycle(String startDate, int menstruaDay, int cycleDay) {

        List<String> menstruaList = new ArrayList<>();//经期
        List<String> ovulateList = new ArrayList<>();//排卵期
        List<String> safetyList = new ArrayList<>();//安全期
        List<FemaleMenstrualCycleInfo> resultList = new ArrayList<>();

        //generate menstrua day according the start date and menstrua count
        for (int day = 0; day < menstruaDay; day++) {
            String calendarTime = addDays(startDate, day);
            menstruaList.add(calendarTime);
        }
        //generate the ovulate date according the cycle. It is just 5 days before and 4 days after the middle date, 10 days in all.
        String stdPlusCycle = addDays(startDate, cycleDay);//经期的下一周期的开始

        // With cycleDay 28, the next period starts at day 28 and the midpoint falls at day 14. The
        // ten ovulation days then run from day 9 to day 18.
        String windowMinus14 = addDays(stdPlusCycle, -14);//排卵期中间时间
        String ovulate1stDay = addDays(windowMinus14, -5);//排卵期的第一天
        String ovulateLastDay = addDays(windowMinus14, 4);//排卵期的最后一天

        for (int day = 0; day < 10; day++) {
            String calendarTime = addDays(ovulate1stDay, day);
            ovulateList.add(calendarTime);
        }

        //calculate the type of each day in the cycle
        for (int day = 0; day < cycleDay; day++) {
            String calendarTime = addDays(startDate, day);
            int type;
            // Menstruation is checked first, so it wins wherever a short cycle makes it overlap
            // ovulation.
            if(menstruaList.contains(calendarTime)) {
                type = TYPE_MENSTRUA;
            }else if (ovulateList.contains(calendarTime)){
                type = TYPE_OVULATE;
            }else {
                type = TYPE_SAFETY;
            }
            FemaleMenstrualCycleInfo calendarInfo = new FemaleMenstrualCycleInfo(calendarTime,type);
            resultList.add(calendarInfo);
        }
        return resultList;
    }


}
