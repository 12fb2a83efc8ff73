/*
 * A dialog whose layout and button behaviour are chosen in onCreate by the Integer stored under
 * typeId in the content map: 1 shows an order with a QR code, 2 and 3 ask for an amount, 4
 * confirms an amount, 5 reports a payment or refund result and 6 asks for a room number. The other
 * map entries feed the chosen layout. Results go back through MyClickListner, or through the plain
 * click listener for type 4, and the data object passed depends on the type. The QR image is built
 * pixel by pixel from a ZXing bit matrix sized to half the screen width.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.merchant.R;
import com.velralio.merchant.utils.BMSUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 收款弹框
 */
public class BMSWeiXinPayDialog extends Dialog {
	/**
	 * Selects the branch of the switch in onCreate; stays 0 when the map has no typeId.
	 */
	private int typeId;
	private Context context;
	/**
	 * Values are cast directly to String, or to Integer for typeId, so a value of another type
	 * throws ClassCastException in onCreate.
	 */
	private HashMap<String, Object> content;
	private View.OnClickListener buttonListener;
	private MyClickListner myClickListner;
	private String hotelId;
	/**
	 * The window's content view, captured in onCreate and handed to the listener by the room
	 * number submit.
	 */
	private View rootView;

	/**
	 * The constructors differ only in which listeners they keep, and any listener not given stays
	 * null, so a type whose buttons call a listener must be built with a constructor that supplies
	 * it.
	 */
	public BMSWeiXinPayDialog(Context context, HashMap<String, Object> content) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.content = content;
	}

	public BMSWeiXinPayDialog(Context context, HashMap<String, Object> content, View.OnClickListener buttonListener) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.content = content;
		this.buttonListener = buttonListener;
	}

	public BMSWeiXinPayDialog(Context context, HashMap<String, Object> content, MyClickListner myClickListner) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.content = content;
		this.myClickListner = myClickListner;
	}

	public BMSWeiXinPayDialog(Context context, HashMap<String, Object> content, View.OnClickListener buttonListener,
			MyClickListner myClickListner) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.content = content;
		this.buttonListener = buttonListener;
		this.myClickListner = myClickListner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hotelId = BMSUtils.getCurrentHotelID();
		rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		// Without typeId a toast is shown and dismiss is requested, but execution continues with
		// typeId still 0, which then reaches the default branch.
		if (content.containsKey("typeId")) {
			typeId = (Integer) content.get("typeId");
		} else {
			Toast.makeText(context, "缺少弹框类型", 0).show();
			dismiss();
		}
		// Amounts are shown with grouping and two decimals, e.g. the string 1234.5 becomes
		// 1,234.50; each amount entry must be a string that BigDecimal can parse.
		final DecimalFormat format = new DecimalFormat("#,##0.00");
		switch (typeId) {
		// Type 1 needs orderId, guestName, amount and qr. The QR code is drawn into iv_qr, and
		// cancel passes a new placeholder Object to the listener before dismissing.
		case 1:
			String title1 = (String) content.get("orderId");
			String name2 = (String) content.get("guestName");
			String amount3 = (String) content.get("amount");
			String qr = (String) content.get("qr");

			setContentView(R.layout.bms_weinxinpay_dialog_new);
			((TextView) findViewById(R.id.tv_chectout_title)).setText("No." + title1);
			((TextView) findViewById(R.id.tv_chectout_name)).setText(name2);
			((TextView) findViewById(R.id.tv_chectout_amount_prepaid)).setText(format
					.format(new BigDecimal(amount3).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
			createImage(qr, (ImageView) findViewById(R.id.iv_qr));

			findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					myClickListner.onClick(new Object(), v);
					dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			break;
		// Type 2 collects a supplementary amount. Submit passes it to the listener as a Double and
		// leaves the dialog open, while an empty field only gets an inline error.
		case 2:
			String title = (String) content.get("orderId");
			String name = (String) content.get("guestName");
			String amount = (String) content.get("amount");
			setContentView(R.layout.bms_weinxinpay_dialog_checkout);
			((TextView) findViewById(R.id.tv_chectout_title)).setText("No." + title);
			((TextView) findViewById(R.id.tv_chectout_name)).setText(name);
			((TextView) findViewById(R.id.tv_chectout_amount_prepaid)).setText(format
					.format(new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
			final EditText et_chectout_amount_arrear = (EditText) findViewById(R.id.et_chectout_amount_arrear);
			BMSUtils.setPricePoint(et_chectout_amount_arrear);
			findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					String amount = et_chectout_amount_arrear.getText().toString().trim();
					if (TextUtils.isEmpty(amount)) {
						et_chectout_amount_arrear.setError("补交金额不能为零!");
					} else {
						double doubleAmount = Double.parseDouble(amount);
						myClickListner.onClick(doubleAmount, v);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			break;
		// Type 3 follows the type 2 layout and flow but relabels the prompt as the order's actual
		// total payable.
		case 3:
			String title2 = (String) content.get("orderId");
			String name3 = (String) content.get("guestName");
			String amount2 = (String) content.get("amount");
			setContentView(R.layout.bms_weinxinpay_dialog_checkout);
			((TextView) findViewById(R.id.tv_chectout_title)).setText("No." + title2);
			((TextView) findViewById(R.id.tv_chectout_name)).setText(name3);
			((TextView) findViewById(R.id.tv_chectout_amount_prepaid)).setText(format
					.format(new BigDecimal(amount2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
			final EditText et_chectout_amount_arrear2 = (EditText) findViewById(R.id.et_chectout_amount_arrear);
			BMSUtils.setPricePoint(et_chectout_amount_arrear2);
			if (typeId == 3) {
				((TextView) findViewById(R.id.tv_chectout_amount_arrear)).setText("此订单实际应付总金额 : ");
			}
			findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					String amount = et_chectout_amount_arrear2.getText().toString().trim();
					if (TextUtils.isEmpty(amount)) {
						et_chectout_amount_arrear2.setError("实际总金额不能为零!");
					} else {
						double doubleAmount = Double.parseDouble(amount);
						myClickListner.onClick(doubleAmount, v);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			break;
		// Type 4 shows a single amount, and paymentType decides the submit button. -1 and 1 attach
		// buttonListener. 0 and any value not handled attach nothing. 2 turns the dialog into a
		// refund notice with only an acknowledge button.
		case 4:
			// paymentType must be an integer string, since Integer.valueOf throws otherwise.
			int type = Integer.valueOf((String) content.get("paymentType"));
			String amount1 = (String) content.get("amount");
			setContentView(R.layout.bms_weinxinpay_dialog_checkout_submit);
			((TextView) findViewById(R.id.tv_chectout_amount)).setText(format
					.format(new BigDecimal(amount1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
			findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			if (-1 == type) {
				findViewById(R.id.btn_dialog_submit).setOnClickListener(buttonListener);
			} else if (0 == type) {

			} else if (1 == type) {
				findViewById(R.id.btn_dialog_submit).setOnClickListener(buttonListener);
			} else if (2 == type) {
				((TextView) findViewById(R.id.tv_chectout_amount_titel)).setText("此单需为客人退款");
				((TextView) findViewById(R.id.btn_dialog_cancel)).setText("知道了");
				// Replaces the cancel handler set just above, so in this case the button notifies
				// the listener before dismissing.
				findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						myClickListner.onClick(new Object(), v);
						dismiss();
						NBSActionInstrumentation.onClickEventExit();
					}
				});
				findViewById(R.id.btn_dialog_submit).setVisibility(View.GONE);
			}
			break;
		// Type 5 reports a result. With noticeType 1 it is a payment notice, and any nonzero
		// payStatus switches it to the failure title and icon. Any other noticeType makes it a
		// refund notice, where payStatus 0 means success.
		case 5:
			String orderId = (String) content.get("orderId");
			String guestName = (String) content.get("guestName");
			String amount5 = (String) content.get("amount");
			int noticeType = Integer.valueOf((String) content.get("noticeType"));
			int payStatus = Integer.valueOf((String) content.get("payStatus"));

			setContentView(R.layout.bms_weinxinpay_dialog_notice_success);
			((TextView) findViewById(R.id.tv_notice_orderId)).setText("No." + orderId);
			((TextView) findViewById(R.id.tv_notice_guestName)).setText(guestName);
			((TextView) findViewById(R.id.tv_notice_amount_prepaid)).setText(format
					.format(new BigDecimal(amount5).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
			if (1 == noticeType) {
				if (0 != payStatus) {
					((TextView) findViewById(R.id.tv_chectout_title)).setText("您有一笔支付失败的订单");
					((ImageView) findViewById(R.id.iv_notice_result_icon)).setImageResource(R.drawable.bms_icon_fail);
				}
			} else {
				((TextView) findViewById(R.id.tv_notice_amount_prepaid_title)).setText("退款金额");
				if (0 == payStatus) {
					((TextView) findViewById(R.id.tv_chectout_title)).setText("此订单已为客人退款成功");
				} else {
					((TextView) findViewById(R.id.tv_chectout_title)).setText("此订单退款失败");
					((ImageView) findViewById(R.id.iv_notice_result_icon)).setImageResource(R.drawable.bms_icon_fail);
				}
			}

			findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Dismisses first and then calls the listener, passing null as data.
					dismiss();
					myClickListner.onClick(null, v);
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			break;
		// Type 6 asks for a room number. Submit passes the trimmed text together with rootView
		// rather than the clicked button, and leaves the dialog open.
		case 6:
			setContentView(R.layout.bms_weinxinpay_dialog_room_number);
			final EditText et_room_number = (EditText) findViewById(R.id.et_room_number);
			findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					String roomNumber = et_room_number.getText().toString().trim();
					if (TextUtils.isEmpty(roomNumber)) {
						et_room_number.setError("请输入房间号");
					} else {
						myClickListner.onClick(roomNumber, rootView);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			break;

		// An unknown type shows a toast and dismisses without setting any layout.
		default:
			Toast.makeText(context, "入参错误", 0).show();
			dismiss();
		}

	}

	/**
	 * The data passed depends on the dialog type: a new Object for types 1 and 4, a Double for 2
	 * and 3, null for 5 and the room number String for 6.
	 */
	public interface MyClickListner {
		public void onClick(Object data, View v);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * Draws a square black and white QR code half the screen width on each side. Null or empty
	 * content leaves the ImageView unchanged, and an encoding failure is only printed.
	 */
	private void createImage(String content, ImageView iv_qr) {
		// square code, half the screen width
		int width = BMSUtils.getWidth(context) / 2;
		int height = width;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			if (content == null || "".equals(content) || content.length() < 1) {
				return;
			}
			BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height);
			System.out.println("w:" + bitMatrix.getWidth() + "h:" + bitMatrix.getHeight());
			Hashtable hst = new Hashtable();
			// The UTF-8 character set hint lets ZXing encode non-ASCII characters in the content.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix deleteWhite = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
			// Holds one int per pixel in row-major order, e.g. a code 540 pixels wide uses 291,600
			// entries and pixel (x, y) sits at y * 540 + x.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (deleteWhite.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// ARGB_8888 matches the fully opaque colour ints written above, and setPixels uses
			// width as the stride because the rows are packed without padding.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			iv_qr.setImageBitmap(bitmap);

		} catch (WriterException e1) {
			e1.printStackTrace();
		}
	}
}
