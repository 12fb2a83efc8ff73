/*
 * Shows ContactModel rows with a role, a phone number and a phone button, plus name and email for
 * contacts that are not fixed. Tapping the button reads the number from the row's text view at
 * that moment and turns each '转' into a comma. If anything remains, it opens a dialog titled with
 * the number whose call button starts a phone call.
 */
package com.velralio.merchant.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.ContactModel;

import java.util.ArrayList;

public class BMSContactElongAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ContactModel> mContactInfoList = new ArrayList<ContactModel>();
	/**
	 * Holds the latest dialog built by makeCall; each call replaces it.
	 */
	private Dialog dialog;

	public BMSContactElongAdapter(Context context, ArrayList<ContactModel> list) {
		this.mContext = context;
		this.mContactInfoList = list;
	}

	@Override
	public int getCount() {

		return mContactInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView actorTitleTV;
		public TextView nameTV;
		public TextView mailTV;
		public TextView mobileTV;
		public ImageView mobileIV;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.bms_contact_item_layout, null);
			mViewHolder.actorTitleTV = (TextView) convertView.findViewById(R.id.job_title);
			mViewHolder.nameTV = (TextView) convertView.findViewById(R.id.name);
			mViewHolder.mailTV = (TextView) convertView.findViewById(R.id.mail);
			mViewHolder.mobileTV = (TextView) convertView.findViewById(R.id.phone);
			mViewHolder.mobileIV = (ImageView) convertView.findViewById(R.id.phone_btn);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.actorTitleTV.setText(mContactInfoList.get(position).getActorName());
		mViewHolder.mobileTV.setText(mContactInfoList.get(position).getMisUserMobile());
		// A blank or whitespace-only number switches the phone button to its disabled drawable.
		if (mViewHolder.mobileTV.getText().toString().trim().equals("")) {
			mViewHolder.mobileIV.setImageResource(R.drawable.bms_btn_phone_unable);
			mViewHolder.mobileIV.setClickable(false);
		} else {
			mViewHolder.mobileIV.setImageResource(R.drawable.bms_contact_phone_selector);
			mViewHolder.mobileIV.setClickable(true);
		}

		// The name and email sections are looked up by id on each bind and shown only for contacts
		// that are not fixed; both branches set visibility because rows are recycled.
		if (!mContactInfoList.get(position).isFixContact()) {
			convertView.findViewById(R.id.nameContent).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.emailContent).setVisibility(View.VISIBLE);
			mViewHolder.mailTV.setText(mContactInfoList.get(position).getMisUserEmail());
			mViewHolder.nameTV.setText(mContactInfoList.get(position).getName());
		} else {
			convertView.findViewById(R.id.nameContent).setVisibility(View.GONE);
			convertView.findViewById(R.id.emailContent).setVisibility(View.GONE);
		}
		// A final copy, so the click listener reads this row's phone text view when tapped rather
		// than a value captured at bind time.
		final ViewHolder holder = mViewHolder;
		mViewHolder.mobileIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: "12345转678" becomes "12345,678", which is then appended to "tel:" in
				// the call URI.
				String content = holder.mobileTV.getText().toString().replace("转", ",");
				makeCall(content);
			}
		});
		return convertView;
	}

	private void makeCall(final String managerPhone) {
		// An empty string opens no dialog.
		if (managerPhone.length() > 0) {
			this.dialog = createPhoneDialog(managerPhone);
			this.dialog.show();
		}
	}

	protected Dialog createPhoneDialog(final String content) {
		// The call action sits on the negative button and cancel on the positive one;
		// setCancelable(false) stops the back key from dismissing, so the user must pick a button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setCancelable(false).setTitle(content).setNegativeButton(R.string.dialog_call,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials directly; any exception from startActivity, such as a
						// SecurityException without the call permission, is caught and logged
						// instead of propagating.
						try {
							Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:" + content));
							mContext.startActivity(myIntentDial);
						} catch (Exception e) {
							Log.e("KK", e.getMessage());
						}
					}
				}).setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}
}
