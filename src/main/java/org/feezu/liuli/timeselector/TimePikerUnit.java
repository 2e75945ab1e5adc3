/*
 * Opens date and time pickers with a fixed range from 1978-01-30 00:00 to 2028-12-31 00:00,
 * looping wheels and the primary color. The set methods attach click listeners to a TextView; each
 * click builds a new TimeSelector, starts it on the view's current text and either writes the
 * chosen time back into that view or passes it to a given handler. show and Weekshow open a picker
 * at once with no starting value. One shared instance is reached through getinstent.
 */
package org.feezu.liuli.timeselector;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TimePikerUnit {
    /**
     * The shared instance is created on the first call and reused after that.
     */
    public static TimePikerUnit getinstent(){
        if( self == null ){
            self = new TimePikerUnit();
        }
        return self;
    }

    public void set(final  TextView tv, final TimeSelector.MODE mode){
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    init((TextView)v,mode,null);
                }
            });
    }

    /**
     * Format is passed to the picker as its custom output format; the other set overloads pass
     * null.
     */
    public void set(final  TextView tv, final TimeSelector.MODE mode,final String Format){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init((TextView)v,mode,Format);
            }
        });
    }

    public void set(final  TextView tv){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init((TextView)v, TimeSelector.MODE.YMDHM,null);
            }
        });
    }
    //精确到秒
    public void set_half_min(final  TextView tv){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init((TextView)v, TimeSelector.MODE.YMDHM,"yyyy-MM-dd HH:mm:ss",true);


            }
        });
    }
    //精确到秒
    public void set_half_min(final  TextView tv, final String format){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init((TextView)v, TimeSelector.MODE.YMDHM,format,true);
            }
        });
    }

    /**
     * Half mode is switched on when at least one ishalf argument is passed; the value itself is
     * not read, so passing false also switches it on.
     */
    private void init(final TextView tv, final TimeSelector.MODE mode, final String Format, Boolean... ishalf){
        TimeSelector timeSelector=  timeSelector = new TimeSelector(tv.getContext(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The chosen time replaces the text of the tapped view, which becomes the starting
                // value on the next tap.
                tv.setText(time);
            }
        },"1978-01-30 00:00","2028-12-31 00:00");
        if (ishalf!=null&&ishalf.length>0){
            timeSelector.setIshalf(true);
        }

        timeSelector.setIsLoop(true);
        timeSelector.setCustomFmort(Format);
        timeSelector.setMode(mode);
        // Starts the picker on whatever text the view shows.
        timeSelector.init(tv.getText().toString());
        timeSelector.setColor(R.color.colorPrimary);
        timeSelector.show();
    }


    /**
     * Opens a picker straight away with no starting value, and the result goes only to handler.
     */
    public void show(TimeSelector.MODE mode, Context context, String format, TimeSelector.ResultHandler handler, Boolean... ishalf){
            TimeSelector timeSelector=  timeSelector = new TimeSelector(context, handler,"1978-01-30 00:00","2028-12-31 00:00");
        if (ishalf!=null&&ishalf.length>0){
            timeSelector.setIshalf(true);
        }

            timeSelector.setIsLoop(true);
            timeSelector.setCustomFmort(format);
            timeSelector.setMode(mode);
            timeSelector.init("");
            timeSelector.setColor(R.color.colorPrimary);
            timeSelector.show();

    }

    /**
     * Opens a WeekSelector in the given mode with the same range, looping and color, starting with
     * no value.
     */
    public void Weekshow(WeekSelector.MODE mode, Context context,  WeekSelector.ResultHandler handler){
        WeekSelector timeSelector=  timeSelector = new WeekSelector(context, handler,"1978-01-30 00:00","2028-12-31 00:00");
        timeSelector.setIsLoop(true);
        timeSelector.setMode(mode);
        timeSelector.init("");
        timeSelector.setColor(R.color.colorPrimary);
        timeSelector.show();
    }




    public void set(TextView tv, final TimeSelector.MODE mode, final String Format, final TimeSelector.ResultHandler callbak){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           init((TextView)v,mode,Format,callbak);
            }

        });
    }

    /**
     * Unlike the other init, this one never writes into tv; the result goes only to callbak, and
     * half mode stays off.
     */
    private void init(TextView tv,TimeSelector.MODE mode,String Format,TimeSelector.ResultHandler callbak){
       TimeSelector timeSelector=   new TimeSelector(tv.getContext(), callbak,"1978-01-30 00:00","2028-12-31 00:00");
       timeSelector.setIsLoop(true);
       timeSelector.setCustomFmort(Format);
       timeSelector.setMode(mode);
       timeSelector.init(tv.getText().toString());
       timeSelector.setColor(R.color.colorPrimary);
       timeSelector.show();
    }

    private static TimePikerUnit self;

    public void setSelect_color(int color){
        selectcolor=color;
    }

    /**
     * Starts at -1 until setSelect_color stores a color.
     */
    private int selectcolor=-1;
}
