package com.zaltatro.rod.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Base class for a dialog.
 * Derive from this, and override createDialog to show your dialog!
 */
public abstract class CryDialog 
{
	private int m_DialogId;

	/**
	 * Only CryDialogManager assigns this; the id stays 0 until the dialog is registered.
	 */
	final void setDialogId(int dialogId)
	{
		m_DialogId = dialogId;
	}
	
	public final int getDialogId()
	{
		return m_DialogId;
	}
	
	protected void onPrepare(final Activity activity)
	{
	}
	
	protected void onDismiss(final Activity activity)
	{
	}
	
	protected abstract Dialog createDialog(final Activity activity);
}
