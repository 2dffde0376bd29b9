/*
 * Shows a titled register with a transaction table in the center and a transaction details panel
 * along the bottom. Selecting a table row looks up that row's Transaction in the table model and
 * hands it to the details panel. Each part is built lazily by its getter on first call, so the
 * listeners are attached only once however often the getters run.
 */
package net.valmevio.checkbook.views;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.views.transactiontable.TransactionTable;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

public class AccountRegisterPanel extends JXTitledPanel {

	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane = null;
	private JXTable table = null;
	private TransactionDetailsPanel transactionDetailsPanel = null;

	public AccountRegisterPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(442, 294);
		this.setTitle("Register");
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Adding through the getters builds each part here; the table's selection listener later
		// reaches this same details panel instance through its getter.
		this.add(getScrollPane(), java.awt.BorderLayout.CENTER);
		this.add(getTransactionDetailsPanel(), java.awt.BorderLayout.SOUTH);
	}

	/**
	 * This method initializes scrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBorder(null);
			scrollPane.setViewportView(getTable());
		}
		return scrollPane;
	}

	/**
	 * This method initializes table
	 * 
	 * @return org.jdesktop.swingx.JXTable
	 */
	public JXTable getTable() {
		if (table == null) {
			table = new TransactionTable();
			table.setShowHorizontalLines(false);
			// Single selection keeps getSelectedRow meaningful, because the details panel shows
			// one transaction at a time.
			table.setSelectionMode(
					javax.swing.ListSelectionModel.SINGLE_SELECTION);
			table.setGridColor(new Color(163, 178, 193));
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(final MouseEvent e) {
					if (e.isPopupTrigger()) {
						System.out.println("mouseClicked(isPopupTrigger)");
					}
				}
			});

			table.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(final ListSelectionEvent evt) {
							int row = table.getSelectedRow();
							// Only settled, non-empty selections pass: events fired while the
							// selection is still adjusting are skipped, and so is row -1 (nothing
							// selected), leaving the details panel on its last transaction. The
							// view row is converted to a model row because sorting or filtering
							// can reorder rows; after a sort, view row 0 may be model row 5.
							if (!evt.getValueIsAdjusting() && row >= 0) {
								// column -1 asks the model for the whole row object
								Transaction transaction = (Transaction) table
										.getModel().getValueAt(
												table.convertRowIndexToModel(row), -1);
								getTransactionDetailsPanel()
										.setCurrentTransaction(transaction);
							}
						}
					});
		}
		return table;
	}

	/**
	 * This method initializes transactionDetailsPanel
	 * 
	 * @return net.valmevio.checkbook.views.TransactionDetailsPanel
	 */
	private TransactionDetailsPanel getTransactionDetailsPanel() {
		if (transactionDetailsPanel == null) {
			transactionDetailsPanel = new TransactionDetailsPanel();
			// The details panel starts hidden, but selections still update its current transaction
			// while it is not shown.
			transactionDetailsPanel.setVisible(false);
		}
		return transactionDetailsPanel;
	}

}
