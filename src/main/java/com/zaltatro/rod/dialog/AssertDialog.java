/*
 * Builds a non-cancelable alert that shows the given message with Exit, Continue and Ignore
 * buttons, and records the pressed button in a result field that callers read through getResult
 * after the dialog closes.
 */
package com.zaltatro.rod.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Implementation of the assert dialog
 */
public class AssertDialog extends CryDialog
{
	public static enum Result
	{
		Continue,
		Ignore,
		Exit
	}
	
	private String m_Message;
	/**
	 * Exit is the default, so getResult reports Exit if it is read before any button is pressed.
	 */
	private Result m_Result = Result.Exit;

	public AssertDialog(String message) 
	{
		m_Message = message;
	}
	
	public Result getResult()
	{
		return m_Result;
	}

	@Override
	protected Dialog createDialog(final Activity activity) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(m_Message);
        builder.setCancelable(false);
        builder.setPositiveButton("Exit",  new DialogInterface.OnClickListener() { 
        	@Override
        	public void onClick(DialogInterface dialog, int which) 
        	{ 
        		m_Result = Result.Exit;
        		// Kills the app's own process at once, so no waiting caller goes on to read the
        		// stored Exit result.
        		android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
        	} });
        builder.setNeutralButton("Continue",  new DialogInterface.OnClickListener() { 
        	@Override
        	public void onClick(DialogInterface dialog, int which) 
        	{ 
        		m_Result = Result.Continue;
        		// Cancel closes the dialog, which also fires its dismiss listener.
        		dialog.cancel();
        	} });
        builder.setNegativeButton("Ignore", new DialogInterface.OnClickListener() {
        	@Override
			public void onClick( DialogInterface dialog, int which ) 
        	{
        		m_Result = Result.Ignore;
                dialog.cancel();
			}});
        return builder.create();
	}
}
