/*
 * The states a transaction can hold; the no-argument Transaction constructor starts at DEFAULT.
 */
package net.valmevio.checkbook.model;

public enum TransactionState {
	DEFAULT, CLEARED, RECONCILED
};
