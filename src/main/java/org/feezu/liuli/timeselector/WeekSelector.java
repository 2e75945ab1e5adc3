package org.feezu.liuli.timeselector;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Week picker: a TimeSelector on days, limited to the start..end range given as "yyyy-MM-dd HH:mm".
 * The picked day's week goes to the ResultHandler as "yyyy-MM-dd~yyyy-MM-dd" (its Monday and Sunday).
 */
public class WeekSelector {

    public enum MODE {
        /** year and week of the year */
        YW
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String DAY_FORMAT = "yyyy-MM-dd";

    private final TimeSelector days;

    public WeekSelector(Context context, final ResultHandler resultHandler, String startDate, String endDate) {
        days = new TimeSelector(context, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String day) {
                resultHandler.handle(weekOf(day));
            }
        }, startDate, endDate);
        days.setMode(TimeSelector.MODE.YMD);
    }

    public void setIsLoop(boolean isLoop) {
        days.setIsLoop(isLoop);
    }

    /** There is one mode, the week. */
    public void setMode(MODE mode) {
    }

    public void setColor(int colorRes) {
        days.setColor(colorRes);
    }

    /** Starts at the week of the given "yyyy-MM-dd..." text, or this week. */
    public void init(String current) {
        days.init(current != null && current.length() >= 10 ? current.substring(0, 10) : "");
    }

    public void show() {
        days.show();
    }

    /** "yyyy-MM-dd~yyyy-MM-dd": the Monday and the Sunday of the day's week. */
    static String weekOf(String day) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.CHINA);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(day));
        } catch (ParseException e) {
            return day;
        }
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7)); // back to Monday
        String monday = format.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 6);
        return monday + "~" + format.format(c.getTime());
    }
}
