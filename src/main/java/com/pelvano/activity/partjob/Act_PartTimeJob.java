/*
 * Screen with three radio tabs, each paired with a fragment declared in the layout: courier jobs,
 * short-term jobs, and long-term jobs. The fragments are looked up by id rather than created. The
 * short and long ones are hidden at start. After that, each radio's checked state shows or hides
 * its own fragment through FragmentUtils. The back area closes the screen.
 */
package com.pelvano.activity.partjob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.pelvano.activity.R;
import com.pelvano.util.FragmentUtils;

/**
 * 我的兼职页面
 */
public class Act_PartTimeJob extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These are the tab buttons; their ids choose the branch in onCheckedChanged.
     */
    private RadioButton expressRadio, shortJobRadio, longJobRadio;
    private MyExpressFragment expressFragment;
    private MyShortJobFragment shortJobFragment;
    private MyLongJobFragment longJobFragment;

    private LinearLayout backLayout;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_part_time_job);

        // This is set before initViews, which looks up the fragments through this manager.
        fragmentManager = getSupportFragmentManager();
        // 初始化视图
        initViews();
        // 绑定监听器
        bindListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        expressRadio = (RadioButton) findViewById(R.id.rb_my_express);
        longJobRadio = (RadioButton) findViewById(R.id.rb_my_long_time_job);
        shortJobRadio = (RadioButton) findViewById(R.id.rb_my_short_time_job);

        // The casts assume the layout declares these fragment classes under these ids. The
        // instances come from the manager and are not created here.
        expressFragment = (MyExpressFragment) fragmentManager.findFragmentById(R.id.fragment_express_job);
        longJobFragment = (MyLongJobFragment) fragmentManager.findFragmentById(R.id.fragment_long_job);
        shortJobFragment = (MyShortJobFragment) fragmentManager.findFragmentById(R.id.fragment_short_job);

        backLayout = (LinearLayout)findViewById(R.id.ll_back);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Listeners are bound first, and then the short and long fragments are hidden, so only the
        // courier fragment is visible when the screen opens.
        expressRadio.setOnCheckedChangeListener(this);
        longJobRadio.setOnCheckedChangeListener(this);
        shortJobRadio.setOnCheckedChangeListener(this);
        backLayout.setOnClickListener(this);

        // 隐藏长期兼职和短期兼职Fragment
        FragmentUtils.hideFragments(fragmentManager, new Fragment[]{longJobFragment, shortJobFragment});
    }

    /**
     * 顶部选择变化后
     * @param compoundButton
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each tab is handled on its own: a true state shows its fragment and false hides it. So
        // switching tabs relies on the previous button's unchecked callback to hide the old
        // fragment.
        switch (compoundButton.getId()) {
            // 快递兼职
            case R.id.rb_my_express:
                if (isChecked) {
                    FragmentUtils.showFragments(fragmentManager, false, new Fragment[]{expressFragment});
                } else {
                    FragmentUtils.hideFragments(fragmentManager, new Fragment[]{expressFragment});
                }
                break;
            // 短期兼职
            case R.id.rb_my_short_time_job:
                if (isChecked) {
                    FragmentUtils.showFragments(fragmentManager, false, new Fragment[]{shortJobFragment});
                } else {
                    FragmentUtils.hideFragments(fragmentManager, new Fragment[]{shortJobFragment});
                }
                break;
            // 长期兼职
            case R.id.rb_my_long_time_job:
                if (isChecked) {
                    FragmentUtils.showFragments(fragmentManager, false, new Fragment[]{longJobFragment});
                } else {
                    FragmentUtils.hideFragments(fragmentManager, new Fragment[]{longJobFragment});
                }
                break;
        }//end switch
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 退出页面
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
