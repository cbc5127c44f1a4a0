// Stand-in for the viewer library's dialog, written from the project's callers:
// a dialog with an OK/Cancel row that records which button closed it.
package jv.object;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog; a modal one blocks setVisible(true) until a bottom button or the window closes it.
 */
public class PsDialog extends Dialog {
	/** 4 after OK; 0 after Cancel or closing the window. */
	protected int		m_userAction;

	public PsDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(0);
			}
		});
	}
	/** 5: a row with OK and Cancel, each closing the dialog. */
	public Component getBottomButtons(int type) {
		Panel row = new Panel(new FlowLayout(FlowLayout.CENTER));
		Button ok = new Button("OK");
		ok.addActionListener(e -> close(4));
		Button cancel = new Button("Cancel");
		cancel.addActionListener(e -> close(0));
		row.add(ok);
		row.add(cancel);
		return row;
	}
	/** The button that closed the dialog: 4 is OK. */
	public int getUserAction() {
		return m_userAction;
	}
	protected void close(int action) {
		m_userAction = action;
		setVisible(false);
		dispose();
	}
}
