package com.zaltatro.rod.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages CryDialogs (well... duh!)
 */
public class CryDialogManager 
{
	public static final int DIALOG_ID_RANGE_MIN = 1;
	/**
	 * Exclusive bound, so ids run from 1 to 99.
	 */
	public static final int DIALOG_ID_RANGE_MAX = 100;
	
	private Activity m_Activity;
	private Map<Integer, CryDialog> m_Dialogs = new ConcurrentHashMap<Integer, CryDialog>(); 

	public CryDialogManager(Activity activity)
	{
		m_Activity = activity;
	}
	
	/**
	 * Takes the lowest free id. Returns -1 and registers nothing when all 99 ids are in use.
	 * Synchronized, since worker threads add dialogs while the UI thread removes them.
	 */
	private synchronized int addNewDialog(CryDialog dialog)
	{
		int dialogId = -1;
		for (int i = DIALOG_ID_RANGE_MIN; i < DIALOG_ID_RANGE_MAX; ++i)
		{
			if (!m_Dialogs.containsKey(i))
			{
				dialogId = i;
				m_Dialogs.put(dialogId, dialog);
				dialog.setDialogId(dialogId);
				break;
			}
		}
		return dialogId;
	}
	
	private CryDialog removeDialog(int id)
	{
		// Drops the Activity's cached Dialog so a later CryDialog can reuse this id.
		m_Activity.removeDialog(id);
		return m_Dialogs.remove(id);
	}
	
	public void onPrepareDialog(int id, Dialog dialog)
	{
		CryDialog cryDialog = m_Dialogs.get(id);
		if (cryDialog != null)
		{
			cryDialog.onPrepare(m_Activity);
		}		
	}
	
	public Dialog onCreateDialog(final int id) 
	{
		final CryDialog cryDialog = m_Dialogs.get(id);
		if (cryDialog != null)
		{
			Dialog dialog = cryDialog.createDialog(m_Activity);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					// Runs on every dismiss, from a button or a cancel. It frees the id and wakes
					// showBlockingDialog.
					cryDialog.onDismiss(m_Activity);
		        	removeDialog(id);
		        	synchronized(cryDialog)
		        	{
		        		cryDialog.notifyAll();
		        	}
				}
			});
			return dialog;
		}
		return null;
	}
	
	/**
	 * Show a dialog, but wait for the dialog to be dismissed.
	 */
	public void showBlockingDialog(CryDialog dialog)
	{
		// The lock is taken before showing, so notifyAll cannot run before wait() releases it.
		// Call this off the UI thread, because the dismiss that ends the wait is handled there.
		synchronized(dialog)
		{
			showDialog(dialog); 
			try
			{
				dialog.wait();
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the wait early while the dialog stays shown; the caller's
				// thread keeps its interrupt flag.
				Log.e("BadBoy", "BlockingDialog wait interrupted!");
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 * Show a dialog
	 * @param dialog the dialog to show
	 * @return the ID of the dialog used for showing it
	 */
	public int showDialog(CryDialog dialog)
	{
		// May be -1. onCreateDialog then finds no entry and returns null.
		final int dialogId = addNewDialog(dialog);
		m_Activity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				m_Activity.showDialog(dialogId);
			}
		});
		return dialogId;
	}

}
