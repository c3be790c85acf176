/*
 * Serializable holder for one integer amount, read and written through a getter and setter.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 试算订单金额
 */
public class TrialOrderAmountBean implements Serializable{

	private int Amount_Of_Money;

	public int getAmount_Of_Money() {
		return Amount_Of_Money;
	}

	public void setAmount_Of_Money(int amount_Of_Money) {
		Amount_Of_Money = amount_Of_Money;
	}
	

}
