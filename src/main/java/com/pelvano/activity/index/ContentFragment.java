/*
 * Hosts four tab fragments under a bottom RadioGroup and keeps one instance per tab in the
 * fragments array. onCreateView inflates the layout, binds the buttons and their icons, and opens
 * tab 0. showFragment hides every tab already created, then either creates and adds the chosen tab
 * or shows it again. It then commits, checks the matching button and asks the tab to start
 * loading. Check changes on the group go to a TabCheckListener built for this fragment.
 */
package com.pelvano.activity.index;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelvano.activity.R;
import com.pelvano.util.DensityUtil;

public class ContentFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Indexed by tab: 0 home, 1 express, 2 job, 3 mine; an entry stays null until its tab is first
	 * shown.
	 */
	private BaseFragment[] fragments = new BaseFragment[4];
	private FragmentManager fragmentManager;
	private RadioGroup bottomGroup;
	private RadioButton homeButton;
	private RadioButton expressButton;
	private RadioButton jobButton;
	private RadioButton mineButton;
	private BaseFragment currentFragment;
	RelativeLayout contentLayout;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_main, container, false);
		initViews(rootView);
		showFragment(0);
		return rootView;
	}

	private void initViews(View view) {
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.content);
		fragmentManager = getFragmentManager();
		homeButton = (RadioButton) rootView.findViewById(R.id.rbtn_home);
		expressButton = (RadioButton) rootView.findViewById(R.id.rbtn_express);
		jobButton = (RadioButton) rootView.findViewById(R.id.rbtn_job);
		mineButton = (RadioButton) rootView.findViewById(R.id.rbtn_mine);
		bottomGroup = (RadioGroup) rootView.findViewById(R.id.rg_bottom_one);
		bottomGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		setupTabIcons();
	}

	@Override
	public void onClick(View v) {

	}

	// 设置底部icon图案
	private void setupTabIcons() {

		Drawable homeIcon = getResources().getDrawable(R.drawable.rbtn_home);
		// Each icon needs explicit 20 dp square bounds because setCompoundDrawables draws with the
		// bounds already set.
		homeIcon.setBounds(0, 0, DensityUtil.dpToPx(20.0F), DensityUtil.dpToPx(20.0F));

		homeButton.setCompoundDrawables(null, homeIcon, null, null);

		Drawable expressIcon = getResources().getDrawable(R.drawable.rbtn_express);
		expressIcon.setBounds(0, 0, DensityUtil.dpToPx(20.0F), DensityUtil.dpToPx(20.0F));

		expressButton.setCompoundDrawables(null, expressIcon, null, null);
		Drawable jobIcon = getResources().getDrawable(R.drawable.rbtn_job);
		jobIcon.setBounds(0, 0, DensityUtil.dpToPx(20.0F), DensityUtil.dpToPx(20.0F));

		jobButton.setCompoundDrawables(null, jobIcon, null, null);
		Drawable mineIcon = getResources().getDrawable(R.drawable.rbtn_mine);
		mineIcon.setBounds(0, 0, DensityUtil.dpToPx(20.0F), DensityUtil.dpToPx(20.0F));

		mineButton.setCompoundDrawables(null, mineIcon, null, null);

	}

	// 切换到指定标签的Fragment，并开始加载其数据
	public void showFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing tab first leaves only the chosen one visible after the commit.
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
		// An index outside 0 to 3 fails on this array access.
		currentFragment = fragments[index];
		if (currentFragment == null) {
			switch (index) {
			case 0:
				currentFragment = new FragmentHome();
				break;
			case 1:
				currentFragment = new FragmentExpress();
				break;
			case 2:
				currentFragment = new FragmentJob();
				break;
			case 3:
				currentFragment = new FragmentMines();
				break;
			}
			fragments[index] = currentFragment;
			// A new tab is added and cached once; later visits only show it, so its views and
			// state persist between switches.
			transaction.add(R.id.content, currentFragment);

		} else {
			transaction.show(currentFragment);
		}
		// commitAllowingStateLoss lets the switch run even after the host's state was saved, at
		// the cost of that change not being restored.
		transaction.commitAllowingStateLoss();
		switch (index) {
		case 0:
			homeButton.setChecked(true);
			break;
		case 1:
			expressButton.setChecked(true);
			break;
		case 2:
			jobButton.setChecked(true);
			break;
		case 3:
			mineButton.setChecked(true);
			break;
		}
		// BaseFragment's loadStarted flag makes this load only on the first visit to each tab:
		// showing tab 1, then tab 0, then tab 1 again fetches tab 1's data once.
		currentFragment.startLoadingData();
	}

	@Override
	protected void fetchData() {
		// Repeats the onCreateView steps: it rebinds the views and reopens tab 0.
		initViews(rootView);
		showFragment(0);
	}

}
