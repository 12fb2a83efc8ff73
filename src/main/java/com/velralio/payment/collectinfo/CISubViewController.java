/*
 * Drives the pay area of the collect-info page with two states that share one data bus: a list of
 * accepted card kinds and the card form. parsePaymentProduct fills the bus's ordered pay methods
 * from the card-kind JSON, and setPayContainerVisibleAtt swaps which container is visible. Confirm
 * clicks and request answers go to the card form state.
 */
package com.velralio.payment.collectinfo;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.collectinfo.cicardstate.CINewCardState;
import com.velralio.payment.collectinfo.citool.CIDataBus;
import com.velralio.payment.collectinfo.citool.CollectInfoUtil;
import com.velralio.payment.collectinfo.citool.CreditCard;
import com.velralio.payment.paymethod.pay.PayMethodBean;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;

import java.util.List;

/**
 * The pay area of the collect-info page: the list of card kinds the booking accepts (from the
 * launch extra "supportPayModeInfo", a JSON list of {bankcode, bankDesc}) and, once a card was
 * entered, the card form. There are no saved cards in this flow, so the saved-card state shows the
 * list too.
 */
public class CISubViewController extends BaseViewController {

    /**
     * Created only after the base constructor has returned, so code called from that constructor
     * cannot use this field or newCardState.
     */
    private CIPayMethodState payMethodState;
    private CINewCardState newCardState;

    public CISubViewController(BaseActivity paymentActivity, CIDataBus dataBus) {
        super(paymentActivity, dataBus);
        payMethodState = new CIPayMethodState(paymentActivity);
        payMethodState.setDataBus(dataBus);
        newCardState = new CINewCardState(paymentActivity);
        newCardState.setDataBus(dataBus);
    }

    /** Turns the accepted card kinds into pay-method rows (runs from the base constructor). */
    @Override
    public void parsePaymentProduct(Object responseResult) {
        // A given result wins; with null, the card kinds come from the launch data on the bus.
        String info = responseResult != null ? responseResult.toString() : dataBus.getSupportPayModeInfo();
        // Cleared first, so empty input leaves no rows rather than stale ones.
        dataBus.getOrderlyPayMenthods().clear();
        if (PaymentUtil.isEmptyString(info)) {
            return;
        }
        try {
            List<CreditCard> cards = JSON.parseArray(info, CreditCard.class);
            dataBus.setSupportBankList(cards);
            // The map key and the tag index are the same position in the list, 0 for the first
            // card kind.
            int index = 0;
            for (CreditCard card : cards) {
                PayMethodBean bean = new PayMethodBean();
                bean.setCiCard(card);
                bean.setMethodType(CollectInfoUtil.getPayMethodType(card));
                bean.setTagIndex(index);
                // Cash-account payment is never combined with these card kinds.
                bean.setSupportPayWithCA(false);
                dataBus.getOrderlyPayMenthods().put(index, bean);
                index++;
            }
        } catch (Exception e) {
            // Bad JSON is only logged, and the page then has no pay-method rows.
            PaymentLogWriter.logException(TAG, "parsePaymentProduct", e);
        }
    }

    /** The confirm button pays with the entered card (it is shown only in the card form). */
    @Override
    public void setConfirmButton(View confirmButton) {
        newCardState.bindConfirmButton(confirmButton);
    }

    @Override
    protected void setPayContainerVisibleAtt(PayStateType payStateType) {
        ListView list = (ListView) paymentActivity.findViewById(R.id.payment_counter_method_container);
        ScrollView newCard = (ScrollView) paymentActivity.findViewById(R.id.payment_newcardinfo_container);
        // Only the NEWCARD state shows the form, and every other state shows the list; either
        // container may be missing from the layout.
        boolean showNewCard = payStateType == PayStateType.NEWCARD;
        if (list != null) {
            list.setVisibility(showNewCard ? View.GONE : View.VISIBLE);
        }
        if (newCard != null) {
            newCard.setVisibility(showNewCard ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void showNewCardView() {
        newCardState.showNewCardView();
    }

    @Override
    protected void showHistoryCardView() {
        setPayContainerVisibleAtt(PayStateType.PAYMETHOD);
        showPayMehtodList();
    }

    @Override
    protected void showPayMehtodList() {
        payMethodState.showPayMehtodContainer();
    }

    @Override
    protected void processTask(ElongRequest request, IResponse<?> response) {
        // All request answers go to the card form state.
        newCardState.processTask(request, response);
    }

    @Override
    public void releaseControllerData() {
        super.releaseControllerData();
        payMethodState.release();
    }
}
