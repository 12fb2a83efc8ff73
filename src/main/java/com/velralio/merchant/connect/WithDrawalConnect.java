/*
 * Builds JSON request bodies for the merchant withdrawal endpoints and parses their replies. Each
 * request method stores the caller's UICallback in the inherited mUICallBack field. It then wraps
 * a JSONObject in an HttpCommand whose handler is this instance, queues it on the shared
 * HttpManager, and logs the body. When the reply arrives, onDataResponse switches on the
 * CommandType and turns the reply into a UIData holding a response code, message and typed result,
 * which callBack2UI then delivers. Because the callback lives in one field, a reply goes out
 * through whichever callback was stored last on this instance.
 */
package com.velralio.merchant.connect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.settlement.model.VIncomeResult;
import com.velralio.merchant.funtion.settlement.model.VPaymentResult;
import com.velralio.merchant.model.WithdrawlDto;
import com.velralio.merchant.utils.BMSUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Acts both as the request builder and as the response handler for its own commands, because every
 * HttpCommand is created with this as its handler.
 */
public class WithDrawalConnect extends BaseAPI {

    /**
     * 查询提现预警金额
     *
     * @param supplierId
     * @param mUICallBack
     */
    public void amountOfAccount(
            String supplierId,
            UICallback mUICallBack) {

        // Must be stored before the command is queued, so the field is already set when the reply
        // reaches callBack2UI.
        this.mUICallBack = mUICallBack;

        // The CommandType tag is what onDataResponse later switches on to choose the parser, so it
        // must match a case there.
        HttpCommand command = new HttpCommand(CommandType.WITHDRAWAL_AMOUNTOFACCOUNT, this);

        JSONObject jo = new JSONObject();
        // The only body field is supplierId; the reply holds one entry per account amount, handled
        // in the WITHDRAWAL_AMOUNTOFACCOUNT case.
        jo.put("supplierId", supplierId);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);
        Log.i("amountOfAccount", jo.toString());
    }

    /**
     * 查询提现开户行
     *
     * @param supplierId
     * @param mUICallBack
     */
    public void settleBankInfo4China(
            String supplierId,
            UICallback mUICallBack) {

        this.mUICallBack = mUICallBack;

        // Its reply carries both a foreign-currency and an RMB bank block; the
        // SETTLEBANKINFO4CHINA case chooses between them.
        HttpCommand command = new HttpCommand(CommandType.SETTLEBANKINFO4CHINA, this);

        JSONObject jo = new JSONObject();
        // Sends the same single-field body as amountOfAccount, differing only in the command type.
        jo.put("supplierId", supplierId);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);
        Log.i("settleBankInfo4China", jo.toString());
    }

    /**
     * 提交提现申请
     *
     * @param supplierId
     * @param currencyCode
     * @param amount
     * @param bankAccountName
     * @param bankAccountNo
     * @param bankAccountType
     * @param bankCity
     * @param bankCityCode
     * @param bankCode
     * @param bankName
     * @param subBankName
     * @param bankProvince
     * @param bankProvinceCode
     * @param mobile
     * @param operateDate
     * @param operateIP
     * @param operator
     * @param mUICallBack
     */
    public void withdrawMoney(
            String supplierId,
            String currencyCode,
            String amount,
            String bankAccountName,
            String bankAccountNo,
            int bankAccountType,
            String bankCity,
            String bankCityCode,
            String bankCode,
            String bankName,
            String subBankName,
            String bankProvince,
            String bankProvinceCode,
            String mobile,
            String operateDate,
            String operateIP,
            String operator,
            UICallback mUICallBack) {

        // Same ordering rule as the other requests: the callback is set before the command is
        // queued.
        this.mUICallBack = mUICallBack;

        HttpCommand command = new HttpCommand(CommandType.WITHDRAWMONEY, this);

        JSONObject jo = new JSONObject();
        // All seventeen parameters go into the body under keys equal to their parameter names;
        // amount stays a string and bankAccountType goes in as a number.
        jo.put("supplierId", supplierId);
        jo.put("currencyCode", currencyCode);
        jo.put("amount", amount);
        jo.put("bankAccountName", bankAccountName);
        jo.put("bankAccountNo", bankAccountNo);
        jo.put("bankAccountType", bankAccountType);
        jo.put("bankCity", bankCity);
        jo.put("bankCityCode", bankCityCode);
        jo.put("bankCode", bankCode);
        jo.put("bankName", bankName);
        jo.put("bankProvince", bankProvince);
        jo.put("bankProvinceCode", bankProvinceCode);
        jo.put("mobile", mobile);
        jo.put("operateDate", operateDate);
        jo.put("operateIP", operateIP);
        jo.put("operator", operator);
        // subBankName is put last although it sits earlier in the parameter list; key order in the
        // body does not depend on parameter order.
        jo.put("subBankName", subBankName);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);
        Log.i("withdrawMoney", jo.toString());
    }

    /**
     * 获取收入明细
     *
     * @param supplierId
     * @param pageIndex
     * @param pageSize
     * @param mUICallBack
     */
    public void getIncomeRecordList(
            String supplierId,
            int pageSize,
            int pageIndex,
            UICallback mUICallBack) {

        this.mUICallBack = mUICallBack;

        // The parameter order is pageSize then pageIndex, the reverse of the javadoc above, so
        // callers must pass the size first.
        HttpCommand command = new HttpCommand(CommandType.GETINCOMERECORDLIST, this);

        JSONObject jo = new JSONObject();
        // businessType and VAccountType are fixed codes sent with every income query; currencyCode
        // and incomeId are sent as empty strings.
        jo.put("businessType", "203003");
        jo.put("VAccountType", "301101");
        jo.put("currencyCode", "");
        jo.put("supplierId", supplierId);
        jo.put("incomeId", "");
        // Paging values are passed through unchanged; this method does no range check on pageIndex
        // or pageSize.
        jo.put("pageIndex", pageIndex);
        jo.put("pageSize", pageSize);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);
        Log.i("getIncomeRecordList", jo.toString());
    }

    /**
     * 获取付款明细
     *
     * @param supplierId
     * @param pageIndex
     * @param pageSize
     * @param mUICallBack
     */
    public void getPaymentRecordList(
            String supplierId,
            int pageSize,
            int pageIndex,
            UICallback mUICallBack) {

        this.mUICallBack = mUICallBack;

        // Takes pageSize before pageIndex, like getIncomeRecordList.
        HttpCommand command = new HttpCommand(CommandType.GETPAYMENTRECORDLIST, this);

        JSONObject jo = new JSONObject();
        // Uses the same fixed codes as the income query, plus empty resultStatus and paymentId
        // fields.
        jo.put("businessType", "203003");
        jo.put("VAccountType", "301101");
        jo.put("currencyCode", "");
        jo.put("supplierId", supplierId);
        jo.put("resultStatus", "");
        jo.put("paymentId", "");
        jo.put("pageIndex", pageIndex);
        jo.put("pageSize", pageSize);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);
        Log.i("getPaymentRecordList", jo.toString());
    }

    @Override
    public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
        // The base handler runs first; the parsing below runs only if mUIData is still null
        // afterwards, otherwise the existing mUIData is handed on unchanged.
        super.onDataResponse(httpResponse, commandType);
        if (mUIData == null) {
            mUIData = new UIData();
            // The command type is copied into the UIData so the receiving callback can tell which
            // request this reply belongs to.
            mUIData.setCommandType(commandType);
            switch (commandType) {
                case WITHDRAWAL_AMOUNTOFACCOUNT:
                    // Code 0 marks success; the failure branch below sets 2 when the reply has an
                    // isNetError key and 1 otherwise.
                    if (httpResponse.getBooleanValue("success")) {
                        mUIData.setResponseCode(0);
                        JSONObject jsonData = httpResponse.getJSONObject("data");
                        // amountArr is read as raw JSON text and then parsed as a list of
                        // WithdrawlDto, while checkResult is a single value shared by every entry.
                        String amountArr = jsonData.getString("amountArr");
                        String checkResult = jsonData.getString("checkResult");
                        // 解析JSON
                        ArrayList<WithdrawlDto> remainingAmountList = (ArrayList<WithdrawlDto>) JSONArray
                                .parseArray(amountArr, WithdrawlDto.class);
                        // The loop is skipped when parsing yields no list, and the null list is
                        // still passed to the UI.
                        if (remainingAmountList != null) {
                            for (int i = 0; i < remainingAmountList.size(); i++) {
                                // Each amount must be a numeric string, because the BigDecimal
                                // constructor below rejects anything else.
                                String StrBd = remainingAmountList.get(i).getAmount();

                                BigDecimal bd = new BigDecimal(StrBd);
                                // Rounds to two places, half up: "12.345" becomes 12.35 and "7"
                                // becomes 7.00.
                                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

                                // The formatted value replaces the raw amount, so the UI always
                                // sees two decimal places.
                                remainingAmountList.get(i).setAmount(bd.toString());

                                // intValue drops the fraction, so 0.00 and also 0.50 both give 0,
                                // and those entries get checkResult "0"; 1.20 gives 1 and keeps
                                // the server's checkResult.
                                if (bd.intValue() <= 0) {
                                    remainingAmountList.get(i).setCheckResult("0");
                                } else {
                                    remainingAmountList.get(i).setCheckResult(checkResult);
                                }

                            }

                        }
                        mUIData.setResponseObj(remainingAmountList);

                    } else {
                        // The same three-way code and fallback message are repeated in every
                        // case's failure branch.
                        if (httpResponse.containsKey("isNetError"))
                            mUIData.setResponseCode(2);
                        else
                            mUIData.setResponseCode(1);
                        String errorMsg = httpResponse.getString("errorMsg");
                        // A missing or empty server message falls back to the localized get_fail
                        // string, so the UI always has text to show.
                        if (errorMsg == null || "".equals(errorMsg)) {

                            errorMsg = BMSUtils.getResourceString(R.string.get_fail);
                        }

                        mUIData.setReponseMessage(errorMsg);
                    }
                    break;
                case SETTLEBANKINFO4CHINA:
                    if (httpResponse.getBooleanValue("success")) {
                        mUIData.setResponseCode(0);
                        JSONObject jsonData = httpResponse.getJSONObject("data");

                        WithdrawlDto withdrawlDto = new WithdrawlDto();

                        JSONObject json_supplierForeignCurrencyBankInfo = jsonData.getJSONObject("supplierForeignCurrencyBankInfo");
                        // The foreign block is chosen whenever its bankSwiftCode is non-empty, and
                        // then the RMB block is never read.
                        String bankSwiftCode = json_supplierForeignCurrencyBankInfo.get("bankSwiftCode").toString();
                        if (!TextUtils.isEmpty(bankSwiftCode)) {

                            // setForeign records which block filled the DTO, so the UI can tell
                            // which group of fields is populated.
                            withdrawlDto.setForeign(true);

                            withdrawlDto.setBankSwiftCode(bankSwiftCode);
                            withdrawlDto.setForeignBankAccountName(json_supplierForeignCurrencyBankInfo.get("foreignBankAccountName").toString());
                            withdrawlDto.setForeignBankAccountNumber(json_supplierForeignCurrencyBankInfo.get("foreignBankAccountNumber").toString());
                            withdrawlDto.setForeignBankAddress(json_supplierForeignCurrencyBankInfo.get("foreignBankAddress").toString());
                            withdrawlDto.setForeignBankName(json_supplierForeignCurrencyBankInfo.get("foreignBankName").toString());

                        } else {

                            // Reached only when bankSwiftCode is empty.
                            JSONObject json_supplierRMBBankInfo = jsonData.getJSONObject("supplierRMBBankInfo");

                            withdrawlDto.setForeign(false);
                            // These four fields may come back wrapped as an object; stripping the
                            // wrapper text turns {"value":"X"} into X, and plain values pass
                            // through unchanged.
                            withdrawlDto.setAccountPayType(json_supplierRMBBankInfo.get("accountPayType").toString().replace("{\"value\":\"", "").replace("\"}", ""));
                            withdrawlDto.setAccountPayeeType(json_supplierRMBBankInfo.get("accountPayeeType").toString().replace("{\"value\":\"", "").replace("\"}", ""));
                            withdrawlDto.setAccountPayeeNumber(json_supplierRMBBankInfo.get("accountPayeeNumber").toString().replace("{\"value\":\"", "").replace("\"}", ""));
                            withdrawlDto.setAccountPayeeName(json_supplierRMBBankInfo.get("accountPayeeName").toString().replace("{\"value\":\"", "").replace("\"}", ""));
                            withdrawlDto.setBankID(json_supplierRMBBankInfo.get("bankID").toString());
                            withdrawlDto.setBankName(json_supplierRMBBankInfo.get("bankName").toString());
                            withdrawlDto.setBank_CityID(json_supplierRMBBankInfo.get("bank_CityID").toString());
                            // City and province names are trimmed of surrounding whitespace; the
                            // other fields are copied as they arrive.
                            withdrawlDto.setBank_CityName(json_supplierRMBBankInfo.get("bank_CityName").toString().trim());
                            withdrawlDto.setBank_CountryID(json_supplierRMBBankInfo.get("bank_CountryID").toString());
                            withdrawlDto.setBank_CountryName(json_supplierRMBBankInfo.get("bank_CountryName").toString());
                            withdrawlDto.setBank_ProvinceID(json_supplierRMBBankInfo.get("bank_ProvinceID").toString());
                            withdrawlDto.setBank_ProvinceName(json_supplierRMBBankInfo.get("bank_ProvinceName").toString().trim());
                            withdrawlDto.setNoticeMobilePhone(json_supplierRMBBankInfo.get("noticeMobilePhone").toString());
                            withdrawlDto.setSubBranch(json_supplierRMBBankInfo.get("subBranch").toString());

                        }

                        // The UI always gets one WithdrawlDto, filled from only one of the two
                        // blocks.
                        mUIData.setResponseObj(withdrawlDto);

                    } else {
                        if (httpResponse.containsKey("isNetError"))
                            mUIData.setResponseCode(2);
                        else
                            mUIData.setResponseCode(1);
                        String errorMsg = httpResponse.getString("errorMsg");
                        if (errorMsg == null || "".equals(errorMsg)) {
                            errorMsg = BMSUtils.getResourceString(R.string.get_fail);
                        }
                        mUIData.setReponseMessage(errorMsg);
                    }
                    break;
                case WITHDRAWMONEY:
                    if (httpResponse.getBooleanValue("success")) {
                        mUIData.setResponseCode(0);
                        JSONObject jsonData = httpResponse.getJSONObject("data");

                        // The success branch reads data.result as the outcome of the withdrawal
                        // and passes it to the UI as a boolean.
                        boolean result = jsonData.getBoolean("result");
                        mUIData.setResponseObj(result);

                    } else {
                        if (httpResponse.containsKey("isNetError"))
                            mUIData.setResponseCode(2);
                        else
                            mUIData.setResponseCode(1);
                        String errorMsg = httpResponse.getString("errorMsg");
                        if (errorMsg == null || "".equals(errorMsg)) {
                            errorMsg = BMSUtils.getResourceString(R.string.get_fail);
                        }
                        mUIData.setReponseMessage(errorMsg);
                    }
                    break;
                case GETINCOMERECORDLIST:
                    if (httpResponse.getBooleanValue("success")) {
                        mUIData.setResponseCode(0);
                        JSONObject jsonData = httpResponse.getJSONObject("data");
                        // Income records arrive under the key resultArr, as JSON text parsed into
                        // VIncomeResult objects.
                        String resultArr = jsonData.getString("resultArr");

                        ArrayList<VIncomeResult> incomeResultList = (ArrayList<VIncomeResult>) JSONArray
                                .parseArray(resultArr, VIncomeResult.class);
                        mUIData.setResponseObj(incomeResultList);

                    } else {
                        if (httpResponse.containsKey("isNetError"))
                            mUIData.setResponseCode(2);
                        else
                            mUIData.setResponseCode(1);
                        String errorMsg = httpResponse.getString("errorMsg");
                        if (errorMsg == null || "".equals(errorMsg)) {

                            errorMsg = BMSUtils.getResourceString(R.string.get_fail);
                        }

                        mUIData.setReponseMessage(errorMsg);
                    }
                    break;
                case GETPAYMENTRECORDLIST:
                    if (httpResponse.getBooleanValue("success")) {
                        mUIData.setResponseCode(0);
                        JSONObject jsonData = httpResponse.getJSONObject("data");

                        // Payment records arrive under a different key, resultList, than the
                        // income records.
                        String resultList = jsonData.getString("resultList");
                        ArrayList<VPaymentResult> paymentResultList = (ArrayList<VPaymentResult>) JSONArray
                                .parseArray(resultList, VPaymentResult.class);
                        mUIData.setResponseObj(paymentResultList);

                    } else {
                        if (httpResponse.containsKey("isNetError"))
                            mUIData.setResponseCode(2);
                        else
                            mUIData.setResponseCode(1);
                        String errorMsg = httpResponse.getString("errorMsg");
                        if (errorMsg == null || "".equals(errorMsg)) {
                            errorMsg = BMSUtils.getResourceString(R.string.get_fail);
                        }
                        mUIData.setReponseMessage(errorMsg);
                    }
                    break;
                // Any other command type leaves a UIData that has only its command type set.
                default:
                    break;
            }
        }
        // Runs for every reply, including the default case and the case where mUIData was already
        // set, so the callback is always reached.
        callBack2UI(commandType);
    }
}
