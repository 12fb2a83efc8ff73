/*
 * Single-field answer bean; the public field is bound from the CreditCards key and is null when
 * the key is missing.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The member's saved credit cards (creditCardHistoryForSafe), handed to the add-card screen so that
 * a card is not added twice.
 */
public class CreditCardListResponse {

    @JSONField(name = "CreditCards")
    public List<CreditCardInfo> CreditCards;
}
