/*
 * Serializable holder for one integer price value.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 *计算订单总金额
 */
public class CalculateOrderTotalamountBean implements  Serializable{
	private static final long serialVersionUID = 1L;
	private int price;
}
