/*
 * Records a video with the device's camera app and reports the outcome through NativeCamera. The
 * caller sets the static SaveOptions and VideoOptions first. onCreate runs StartCamera, which
 * turns FileName into a full .mp4 path and starts the capture intent. onActivityResult hands the
 * result code to HandleVideoResult, which sends either the saved path or a cancel or error result
 * to NativeCamera.SendVideoResult and then finishes.
 */
package com.solnetia.renkol.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solnetia.renkol.NativeCamera;
import com.solnetia.renkol.RenLog;
import com.solnetia.renkol.helper.SaveOption;
import com.solnetia.renkol.helper.VideoOption;

import java.io.File;

public class VideoCameraActivity extends Activity
{	
	/**
	 * Both must be set before the activity starts. StartCamera reads them, and onDestroy clears
	 * them once the activity finishes.
	 */
	public static SaveOption SaveOptions;
	public static VideoOption VideoOptions;
	
	private Uri captureUri;
	public static final int REQUEST_CAMERA_CODE = 1001;
	
	
	/*
	 * Activity flow
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A recreated activity still waits for the camera app that it opened before
		if (savedInstanceState == null)
			StartCamera();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A destroy caused by a configuration change returns here, so the recreated instance that
		// still awaits the result keeps its options.
		if (!isFinishing())
			return;
		SaveOptions = null;
		VideoOptions = null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		if (requestCode == REQUEST_CAMERA_CODE)
		{
			RenLog.Log(0, "VideoCameraActivity.onActivityResult - Handling photo result.");
			HandleVideoResult(resultCode, data);
		}
	}
	
	/*
	 * Implementation
	 */
	
	void StartCamera()
	{
		SetupSavePath();
		captureUri = FileProvidaNya.getUriForFile(this, new File(SaveOptions.FileName));
		
		RenLog.Log(0, "VideoCameraActivity.StartCamera - Opening camera app.");
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		
		// Zero or less leaves the extra off and the camera app's default applies; a MaxDuration of
		// 30 caps recording at 30 seconds.
		if (VideoOptions.MaxDuration > 0) {
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VideoOptions.MaxDuration);
		}
		
		startActivityForResult(intent, REQUEST_CAMERA_CODE);
	}
	
	void SetupSavePath()
	{
		
		// FileName is rewritten in place, so this must run once per capture; a FileName of clip
		// becomes the path NyanPath returns for clip.mp4.
		if (SaveOptions.SaveToLibrary)
			SaveOptions.FileName = NyanPath.GetGalleryPath(SaveOptions.FileName + ".mp4");
		else {
			SaveOptions.FileName = NyanPath.GetAppTempPath(SaveOptions.FileName + ".mp4");
		}
	}
	
	void HandleVideoResult(int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_CANCELED)
		{
			FinishActivity(NativeCamera.RESULT_CANCEL);
		}
		else if(resultCode == Activity.RESULT_OK)
		{	
			try
			{
				File video = new File(SaveOptions.FileName);
				
				// RESULT_OK alone does not show that a file was written, so the file's existence
				// is checked before its path is reported.
				if (!video.exists())
				{	
					RenLog.Log(1, "VideoCameraActivity.HandleVideoResult - Video does not exist at: " + video.getAbsolutePath());
					FinishActivity(NativeCamera.RESULT_ERROR);
				}
				else
				{
					HandleVideoSuccess();
				}
			}
			catch (Exception e)
			{
				RenLog.Log(2, "VideoCameraActivity.HandleVideoResult - An error has occured: " + e.getMessage());
				e.printStackTrace();
				FinishActivity(NativeCamera.RESULT_ERROR);
			}
		}
		else
		{	
			// Any code other than canceled or OK counts as an error.
			RenLog.Log(2, "VideoCameraActivity.HandleVideoResult - Unknown error.");
			FinishActivity(NativeCamera.RESULT_ERROR);
		}
	}
	
	void HandleVideoSuccess()
	{
		// On success the message is the full file path, while failures send NativeCamera's result
		// constants instead.
		FinishActivity(SaveOptions.FileName);
	}
	
	void FinishActivity(String msg)
	{
		NativeCamera.SendVideoResult(msg);
		finish();
	}
}
