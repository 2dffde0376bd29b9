/*
 * Plain serializable bean for one transaction: payee, amount, date, memo and a TransactionState.
 * Its setters fire no change events, so the table adapter announces state edits itself.
 */
package net.valmevio.checkbook.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class Transaction implements Serializable {

	private static final long serialVersionUID = 9036904241981804975L;

	private String payee;

	private float amount;

	private Date date;

	private String memo;
	
	private TransactionState state;

	public Transaction() {
		// Only this constructor defaults the state; the full constructor stores whatever state it
		// is given, including null.
		state = TransactionState.DEFAULT;
	}

	public Transaction(String payee, float amount, Date date, String memo,
			TransactionState state) {
		this.payee = payee;
		this.amount = amount;
		this.date = date;
		this.memo = memo;
		this.state = state;
	}

	@Override
	public int hashCode() {
		int hc = 1;
		hc = hc * 31 + Objects.hashCode(getPayee());
		// The amount is boxed so its value feeds Float.hashCode, while null object fields count as
		// 0 through Objects.hashCode.
		hc = hc * 31 + new Float(getAmount()).hashCode();
		hc = hc * 31 + Objects.hashCode(getDate());
		hc = hc * 31 + Objects.hashCode(getMemo());
		hc = hc * 31 + Objects.hashCode(getState());
		return hc;
	}

	public String getPayee() {
		return this.payee;
	}

	public float getAmount() {
		return this.amount;
	}

	public Date getDate() {
		return this.date;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public TransactionState getState() {
		return this.state;
	}

	public void setState(TransactionState state) {
		this.state = state;
	}
}
