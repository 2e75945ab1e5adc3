/*
 * Runs a click-through guide: each tap on the single image shows the next picture in a fixed list
 * and closes the screen after the last one, while start() opens this screen only on first launch
 * or when the update flag in the given preferences is set.
 */
package org.feezu.liuli.timeselector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class StepActivity extends Activity {
    private  ImageView imageView;
    /**
     * Index of the next image to show; it starts at 1, so the first tap shows value[1].
     */
    private int point = 1;
    private int[] value={R.mipmap.step1_1,R.mipmap.step1_2,R.mipmap.step2_1,R.mipmap.step2_2,R.mipmap.step3_1,R.mipmap.step3_2,R.mipmap.step3_3,R.mipmap.step3_4,R.mipmap.step4_1,R.mipmap.step5_1};
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        imageView=(ImageView)findViewById(R.id.step_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 10 entries, taps 1 to 9 show value[1] to value[9] and the tenth tap closes
                // the screen.
                if(point<value.length){
                    imageView.setImageResource(value[point]);
                }else{
                    finish();
                }
                point++;
            }
        });
    }

    public static void start(Activity context,SharedPreferences preferences){
        // Both flags are cleared and committed before the screen opens, so later calls do nothing
        // until "FirstUpdate" is set to true again.
        if (preferences.getBoolean("isFirstIn",true)||preferences.getBoolean("FirstUpdate",false)){
            preferences.edit()
                    .putBoolean("isFirstIn",false)
                    .putBoolean("FirstUpdate",false)
                    .commit();
            Intent intent=new Intent(context,StepActivity.class);
            context.startActivity(intent);
        }
    }
}
