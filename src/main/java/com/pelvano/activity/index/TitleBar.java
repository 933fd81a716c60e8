/*
 * Fluent wrapper over a shared title bar layout with a title area, a left back area, and a right
 * area holding text and an icon. Views are found either in the activity or in a given view.
 * Callers chain setters after showTitle, which first hides every area, so the calls made after it
 * decide what shows.
 */
package com.pelvano.activity.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;

public class TitleBar {

    /**
     * Package-visible so that BackClickListener can finish this activity.
     */
    BaseActivity activity;

    private RelativeLayout titleLayout;
    private RelativeLayout leftLayout;
    private ImageView leftIcon;
    private TextView  titleText;
    private ImageView rightIcon;
    private TextView  rightText;
    private RelativeLayout rightLayout;

    public TitleBar(BaseActivity activity){
        this.activity=activity;
        initViews();
    }

    /**
     * Looks up the same ids inside the given view, for a title bar that is part of an inflated
     * layout rather than the activity's content.
     */
    public TitleBar(BaseActivity activity,View view) {
        this.activity = activity;
        titleLayout = (RelativeLayout) view.findViewById(R.id.id_rl_title_one);
        leftLayout = (RelativeLayout) view.findViewById(R.id.id_rl_title_one_left);
        leftIcon = (ImageView) view.findViewById(R.id.left_img);
        titleText = (TextView) view.findViewById(R.id.id_tv_title_one_middle);
        rightIcon = (ImageView) view.findViewById(R.id.id_iv_title_one_inrightrl);
        rightText = (TextView) view.findViewById(R.id.id_tv_title_one_inrightrl);
        rightLayout = (RelativeLayout) view.findViewById(R.id.id_rl_title_one_right);
    }

    private void initViews(){
        titleLayout = (RelativeLayout) activity.findViewById(R.id.id_rl_title_one);
        leftLayout = (RelativeLayout) activity.findViewById(R.id.id_rl_title_one_left);
        leftIcon = (ImageView) activity.findViewById(R.id.left_img);
        titleText = (TextView) activity.findViewById(R.id.id_tv_title_one_middle);
        rightIcon = (ImageView) activity.findViewById(R.id.id_iv_title_one_inrightrl);
        rightText = (TextView) activity.findViewById(R.id.id_tv_title_one_inrightrl);
        rightLayout = (RelativeLayout) activity.findViewById(R.id.id_rl_title_one_right);
    }

    /**
     * Hides the layouts and the right-side children but leaves the left icon and the title text as
     * they are, so their content survives a reset.
     */
    private void hideAll(){
        titleLayout.setVisibility(View.GONE);
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
    }

    public TitleBar showTitle(){
        hideAll();
        titleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar reset(){
        hideAll();
        return this;
    }

    public TitleBar setTitle(String name){
        titleText.setText(name);
        return this;
    }

    /**
     * Showing the left area also installs BackClickListener, which replaces any listener set
     * earlier. Hiding it leaves the listener in place.
     */
    public TitleBar setLeftVisible(boolean visible){
        if(visible){
            leftLayout.setVisibility(View.VISIBLE);
            leftLayout.setOnClickListener(new BackClickListener(this));
        }else{
            leftLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * This overrides the back behavior set by setLeftVisible(true).
     */
    public TitleBar setLeftClickListener(View.OnClickListener listener){
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftIcon(int resId){
        leftLayout.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(resId);
        return this;
    }

    public TitleBar setRightText(String text){
        return setRight(text,0);
    }

    public TitleBar setRightIcon(int resId){
        return setRight(null,resId);
    }

    /**
     * A null text or a resId of 0 leaves that child untouched rather than hiding it, so
     * setRightText followed by setRightIcon shows both.
     */
    public TitleBar setRight(String text ,int resId){
        rightLayout.setVisibility(View.VISIBLE);
        if(text!=null){
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
        }
        if(resId!=0){
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(resId);
        }
        return this;
    }

    /**
     * Only sets the listener. The right area stays hidden until setRight or one of its wrappers
     * runs.
     */
    public TitleBar setRightClickListener(View.OnClickListener listener){
        rightLayout.setOnClickListener(listener);
        return this;
    }

}
