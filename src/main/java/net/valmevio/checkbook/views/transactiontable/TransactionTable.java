package net.valmevio.checkbook.views.transactiontable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.TransactionState;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.combobox.EnumComboBoxModel;

/**
 * The register's table of transactions. Its State column is edited with a choice of the
 * TransactionState values.
 */
public class TransactionTable extends JXTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with the columns of an empty register.
	 */
	public TransactionTable() {
		super(new Account().getTransactionTableModel());
		setDefaultEditor(TransactionState.class, new DefaultCellEditor(new JComboBox(
				new EnumComboBoxModel<TransactionState>(TransactionState.class))));
	}
}
