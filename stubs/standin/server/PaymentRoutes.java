/*
 * Stand-in for the company's payment service that the payment library calls (PaymentApi, at
 * PaymentConfig's address + "myelong/"; .NET replies, see StandinServer): the pay products of a
 * payment order (getPayProdsByOrderId), the check of a new bank card (verifyCreditCardForNew) and
 * the payment itself (pay). Field names follow GetPayProdsRequest, VerifyCreditCardForNewReq,
 * PayReqEntity and PayRequest for the requests and PaymentEntity and VerifyCreditCardForNewResponse
 * for the data. The payment orders are those of the settlement area ("payments").
 * A card payment is taken here and marks the order and its bills paid (SettlementRoutes.paid).
 * A product with a payPage is paid through an outside service (Alipay, QQ wallet, WeChat): pay
 * answers that service's pay page (StandinServer's /paypage/), whose stand-in never reports the
 * order paid, so it stays unpaid.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class PaymentRoutes {

    static final String PREFIX = "myelong/";

    static final int NO_SUCH_ORDER = 4001;
    static final int WRONG_AMOUNT = 4002;
    static final int NO_SUCH_PRODUCT = 4003;
    static final int CARD_REFUSED = 4004;

    /** VerifyCreditCardForNewResponse.validResult of a valid card number. */
    private static final int VALID = 1;

    private final StandinServer server;

    private PaymentRoutes(StandinServer server) {
        this.server = server;
    }

    static void register(StandinServer server) {
        PaymentRoutes routes = new PaymentRoutes(server);
        server.route(PREFIX + "getPayProdsByOrderId", true, routes::payProducts);
        server.route(PREFIX + "verifyCreditCardForNew", true, routes::verifyCard);
        server.route(PREFIX + "pay", true, routes::pay);
    }

    /**
     * getPayProdsByOrderId {bizType, orderId, orderAmount, tradeToken, channelType, language} ->
     * PaymentEntity {orderAmount, payAmount, paymentTags [{paymentTypes [{paymentProducts}]}]}:
     * every product for an open order; payAmount 0 once it is paid.
     */
    private Object payProducts(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("orderId"), call.req.getString("tradeToken"));
        JSONArray products = new JSONArray();
        for (Object item : call.state.list("payProducts")) {
            JSONObject product = new JSONObject();
            product.putAll((JSONObject) item);
            product.put("supportCA", false);
            products.add(product);
        }
        JSONObject type = new JSONObject();
        type.put("paymentProducts", products);
        JSONObject tag = new JSONObject();
        tag.put("paymentTypes", new JSONArray(java.util.Collections.singletonList(type)));
        JSONObject entity = new JSONObject();
        entity.put("orderAmount", order.getBigDecimal("amountTotal"));
        entity.put("payAmount", "created".equals(order.getString("status")) ? order.getBigDecimal("amountTotal") : BigDecimal.ZERO);
        entity.put("paymentTags", new JSONArray(java.util.Collections.singletonList(tag)));
        return entity;
    }

    /**
     * verifyCreditCardForNew {bizType, bankcardNo (encrypted as PaymentUtil.encryptAndEncoding
     * does), cardNo, ...} -> VerifyCreditCardForNewResponse: a number that passes the Luhn check
     * is a card of the first bank card product; validResult 0 otherwise.
     */
    private Object verifyCard(StandinServer.Call call) {
        JSONObject answer = new JSONObject();
        String number = cardNumber(call.req.getString("bankcardNo"));
        JSONObject product = cardProduct(call.state);
        if (number == null || !luhn(number) || product == null) {
            answer.put("validResult", 0);
            answer.put("validDescMessage", "银行卡号无效，请重新输入");
            return answer;
        }
        answer.put("validResult", VALID);
        answer.put("cardCategoryId", product.getIntValue("categoryId"));
        answer.put("bankcardType", product.getIntValue("bankcardType"));
        answer.put("paymentProductId", product.getIntValue("productId"));
        answer.put("productCode", product.getString("productCode"));
        answer.put("productSubCode", product.getString("productSubCode"));
        answer.put("internationalCard", 0);
        answer.put("needCardHolders", product.getIntValue("needCardHolders"));
        return answer;
    }

    /**
     * pay {order_id, trade_no, total_amt, notify_url, payment_product_id, business_type, cc or dc}:
     * a card (cc) with a valid number pays the whole order; a client-app method (dc) answers the
     * outside service's pay_url and leaves the order unpaid.
     */
    private Object pay(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("order_id"), call.req.getString("trade_no"));
        if (!"created".equals(order.getString("status"))) {
            throw new StandinServer.Failure(NO_SUCH_ORDER, "该订单已支付或已取消", null);
        }
        if (order.getBigDecimal("amountTotal").compareTo(call.req.getBigDecimal("total_amt")) != 0
                || !SettlementRoutes.NOTIFY_URL.equals(call.req.getString("notify_url"))) {
            throw new StandinServer.Failure(WRONG_AMOUNT, "支付信息与订单不符", null);
        }
        JSONObject product = call.state.find("payProducts", "productId", call.req.getString("payment_product_id"));
        JSONObject card = call.req.getJSONObject("cc");
        JSONObject answer = new JSONObject();
        if (card != null) {
            String number = cardNumber(card.getString("credit_card_no"));
            if (number == null || !luhn(number) || card.getBigDecimal("cc_amt").compareTo(order.getBigDecimal("amountTotal")) != 0) {
                throw new StandinServer.Failure(CARD_REFUSED, "银行卡支付失败", null);
            }
            SettlementRoutes.paid(call.state, order);
            order.put("paidBy", product == null ? "card" : product.getString("productNameCN"));
            answer.put("trade_no", order.getString("paymentTradeNo"));
            return answer;
        }
        if (product == null || product.getString("payPage") == null || call.req.getJSONObject("dc") == null) {
            throw new StandinServer.Failure(NO_SUCH_PRODUCT, "不支持的支付方式", null);
        }
        answer.put("pay_url", server.getBaseUrl().replace("/mapi/", StandinServer.PAY_PAGE_PATH)
                + product.getString("payPage") + "?trade_no=" + order.getString("paymentTradeNo"));
        return answer;
    }

    /** The payment order of a settlement pay order, which the trade number must match. */
    private static JSONObject order(StandinServer.Call call, String orderId, String tradeNo) throws StandinServer.Failure {
        JSONObject order = call.state.find("payments", "paymentOrderId", orderId);
        if (order == null || !order.getString("paymentTradeNo").equals(tradeNo)) {
            throw new StandinServer.Failure(NO_SUCH_ORDER, "支付单不存在", null);
        }
        return order;
    }

    private static JSONObject cardProduct(State state) {
        for (Object item : state.list("payProducts")) {
            JSONObject product = (JSONObject) item;
            if (product.getString("payPage") == null) {
                return product;
            }
        }
        return null;
    }

    /** The reverse of PaymentUtil.encryptAndEncoding: AES-128-CBC, zero key and IV, Base64. */
    private static String cardNumber(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[16], "AES"), new IvParameterSpec(new byte[16]));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
