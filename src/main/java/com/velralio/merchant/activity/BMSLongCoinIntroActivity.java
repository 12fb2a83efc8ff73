/*
 * Shows an intro page with two radio tabs, basic and step, and swaps the matching layout into one
 * content container when a tab is clicked. mCurrentGroup records the chosen tab, and
 * setSelectedState checks only the button equal to it, so the two buttons act as a pair without a
 * shared radio group. The basic page is shown when the screen opens.
 */
package com.velralio.merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.velralio.merchant.R;

public class BMSLongCoinIntroActivity extends BMSActivity
{
	//////////////////////////////////////////////////////////////////////////////////////
    // FIELD
	//////////////////////////////////////////////////////////////////////////////////////
	// UI
	private Context mContext = this;
	private RadioButton mIntroBasic;
	private RadioButton mIntroStep;
	private RadioButton mCurrentGroup;
	private ViewGroup mIntroContent;
	
	//////////////////////////////////////////////////////////////////////////////////////
    // COMMON METHOD
	//////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_longcoin_intro_layout);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetTitleText(R.string.bms_exchange_longcoin_intro_title);
		initListners();
		initViews();
	}

	private View.OnClickListener mOnClickListner;
	private void initListners()
	{
		mOnClickListner = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.longcoin_basic:
					// mCurrentGroup must be set before setSelectedState, which ignores its
					// argument and checks each button by comparing it with mCurrentGroup.
					mCurrentGroup = mIntroBasic;
					setSelectedState(v);
					setIntroBasic();
					break;
				case R.id.longcoin_step:
					mCurrentGroup = mIntroStep;
					setSelectedState(v);
					setIntroStep();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initViews()
	{
		
		mIntroBasic = (RadioButton) findViewById(R.id.longcoin_basic);
		mIntroStep = (RadioButton) findViewById(R.id.longcoin_step);
		mIntroContent = (ViewGroup) findViewById(R.id.longcoin_intro_content);
		mIntroBasic.setOnClickListener(mOnClickListner);
		mIntroStep.setOnClickListener(mOnClickListner);
		// Starts on the basic page; the initial checked state comes from the layout, since
		// setSelectedState is not called here.
		mCurrentGroup = mIntroBasic;
		setIntroBasic();
	}

	private void setSelectedState(View v)
	{
		mIntroBasic.setChecked(mCurrentGroup == mIntroBasic);
		mIntroStep.setChecked(mCurrentGroup == mIntroStep);
	}
	
	@Override
	public void initConnect()
	{
		
	}
	
	private void setIntroBasic()
	{
		// Clearing first keeps one page in the container; without it each click would append
		// another inflated copy below the last.
		mIntroContent.removeAllViews();
		getLayoutInflater().inflate(R.layout.bms_longcoin_intro_content_basic, mIntroContent);
	}
	
	private void setIntroStep()
	{
		mIntroContent.removeAllViews();
		getLayoutInflater().inflate(R.layout.bms_longcoin_intro_content_step, mIntroContent);
	}
	
	@Override
	public boolean buttonLeftOnClick()
	{
		finish();
		return false;
	}

}
