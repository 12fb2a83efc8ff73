/*
 * Downloads an update package in the background, showing progress in an ongoing notification and
 * broadcasting it to listeners. onStartCommand reads the URL from the intent, picks the target
 * file on external storage, posts the notification and starts updateRunnable on a new thread. That
 * thread streams the file through downloadUpdateFile, which pushes progress to both the
 * notification and a broadcast. It then posts a complete or fail message to updateHandler. The
 * handler, on the main thread, swaps in an install notification or cancels it, broadcasts the
 * final state and stops the service.
 */
package com.velralio.merchant.funtion.home.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 
 * 
 * 自动更新在后台下载过程中的通知类<br>
 *  
 */  
public class UpdateService extends Service {  
     
	/**
	 * Action of every progress broadcast; its extras are percent (0–100, or -1 on failure) and, at
	 * the end, filePath.
	 */
	private static final String ACTION_UPDATE_RECEIVER = "com.velralio.merchant.update.UpdateReceiver";
	
    /**
     * Download URL taken from the start intent; it is also shown as text in the notification.
     */
    private String updatePath;  
	//更新文件存放
    private File updateDir = null;//存放在SD卡
    /**
     * Both files are set only when external storage is mounted. Otherwise they stay null, the
     * download thread's directory check throws, and the run ends in the failure branch.
     */
    private File updateFile = null;
    //下载成功与失败的消息提示
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    /**
     * One id is used for the progress, completed and cancelled notification, so each notify
     * replaces the previous one.
     */
    private static final int UPDATE_NOTIFICATION_ID = 10001;
    private NotificationManager updateNotificationManager = null;//通知栏
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private RemoteViews mRemoteViews;
    /**
     * Reused buffer for the percent or completion text; updateProgress clears it on each call.
     */
    private StringBuffer mStringBuffer=new StringBuffer();
    private  String storagePath = "/sdcard/BMS";
 
    @Override  
    public IBinder onBind(Intent arg0) {  
        return null;  
    }  
  
    public int onStartCommand(Intent intent, int flags, int startId ) {  
        // A null intent carries no URL, so this start is stopped at once without posting a
        // notification.
        if ( intent == null ) {
            stopSelf( startId );
            return START_NOT_STICKY;
        }
        //获取传入的URL
        updatePath = intent.getStringExtra("updatePath");
       
		// The package is saved as the app's name plus ".apk" in storagePath under the external
		// storage directory.
		if ( android.os.Environment.MEDIA_MOUNTED.equals( android.os.Environment.getExternalStorageState()) ) {
			updateDir = new File( Environment.getExternalStorageDirectory(), storagePath );
			updateFile = new File( updateDir.getPath(), getResources().getString( R.string.app_name ) + ".apk" );
        }
         
		this.updateNotificationManager = (NotificationManager) this.getSystemService( android.content.Context.NOTIFICATION_SERVICE );
		//创建一个Notification  
		this.updateNotification = new Notification( R.drawable.ic_download, this.getText( R.string.psg_crm_download_begin ), System.currentTimeMillis() );
		// 指定Notification的视图
		this.mRemoteViews = new RemoteViews( "com.velralio.merchant", R.layout.view_update_notification );
		this.mRemoteViews.setImageViewResource( R.id.image_icon, R.mipmap.ic_launcher);
		this.updateNotification.contentView = this.mRemoteViews;
		this.updateIntent = new Intent( Intent.ACTION_MAIN );
		this.updateIntent.addCategory( Intent.CATEGORY_LAUNCHER );
		this.updateIntent.setClass( this, HomeActivity.class );
		this.updateIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
		// The ongoing flag keeps the progress notice from being swiped away. Tapping it brings
		// HomeActivity forward as a launcher tap would.
		this.updateNotification.flags = Notification.FLAG_ONGOING_EVENT;//通知不能滑动清理掉  
		this.updatePendingIntent = PendingIntent.getActivity( this, 0, updateIntent, 0 );
		this.updateNotification.contentIntent = updatePendingIntent;
		this.updateNotificationManager.notify( UPDATE_NOTIFICATION_ID, updateNotification );
         
        //更新下载进度到0  
        sendBroadcast4Percent( 0, null );
		//开始下载  
        Thread thread = new Thread(new updateRunnable());  
        // The download runs off the main thread; its result comes back only through updateHandler.
        thread.start();//线程开始运行  
        flags = START_FLAG_RETRY;  
        return super.onStartCommand( intent, flags, startId );
      } 
    
    /**
     * 
     * 下载指定的文件<br>
     * 
     * @param downloadUrl 下载地址
     * @param saveFile 保存的文件
     * @return 已下载的字节数
     * @throws Exception 下载失败
     */
    public long downloadUpdateFile( String downloadUrl, File saveFile ) throws Exception {
            // downloadCount holds the last percent reported and is always a multiple of 3.
            int downloadCount = 0;  
            long totalSize = 0;  
            int updateTotalSize = 0;  
            HttpURLConnection httpConnection = null;  
            InputStream is = null;  
            FileOutputStream fos = null;  
             
            try {
                URL url = new URL(downloadUrl);  
                httpConnection = (HttpURLConnection) NBSInstrumentation.openConnection( url.openConnection() );  
                httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
                httpConnection.setConnectTimeout(10000);
                httpConnection.setReadTimeout(20000);
                // Total size from the response header; the percent calculation below divides by
                // it.
                updateTotalSize = httpConnection.getContentLength();  
                 
                if (httpConnection.getResponseCode() == 404) {  
                     throw new Exception( "fail!" );
                }
                is = httpConnection.getInputStream();  
                // Opening with append false truncates any earlier file at the same path.
                fos = new FileOutputStream( saveFile, false );
                byte[] buffer = new byte[4096];
                int readsize = 0;  
                while((readsize = is.read(buffer)) > 0) {  
                    fos.write(buffer, 0, readsize);
                    totalSize += readsize;  
                    //为了防止频繁的通知导致应用吃紧，百分比增加大于3时才发送通知  
                    if (( downloadCount == 0 ) || ( int ) ( totalSize * 100 / updateTotalSize ) - 3 > downloadCount ) {  
                        downloadCount += 3;  
                        //更新进度条  
                        updateProgress( downloadCount, updatePath,this.getResources().getString( R.string.app_name ), System.currentTimeMillis());
                        sendBroadcast4Percent(  downloadCount, null);
                    }  
                }
            } finally {
                // The connection and both streams are closed whether the copy finishes or throws.
                if (httpConnection != null) {  
                    httpConnection.disconnect();  
                }
                if (is != null) {  
                    is.close();
                }
                if (fos != null) {  
                    fos.close();
                }
            }
            // Returns the bytes written; the caller posts completion only when this is above 0.
            return totalSize;  
    }  
    /** 
	 * 下载完成，通过handler将下载完成的消息通知给用户 
	 */
    private Handler updateHandler = new Handler() {  
        // The handler was created with the service on the main thread, so notification updates and
        // the Toast run there.
        public void handleMessage(Message msg) {  
            switch (msg.what) {
            case DOWNLOAD_COMPLETE:  
                //点击安装PendingIntent  
                Uri uri = null ;
    			Intent updateintent = new Intent( Intent.ACTION_VIEW );
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
					updateintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(UpdateService.this, "com.velralio.merchant.fileProvider", updateFile);
				} else {
					uri = Uri.fromFile( updateFile );
					// 执行动作
					updateintent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				}
				// 执行的数据
				updateintent.setDataAndType( uri, "application/vnd.android.package-archive" );
				// Tapping the finished notification opens the package installer on the downloaded
				// file.
				updatePendingIntent = PendingIntent.getActivity( UpdateService.this, 0, updateintent, 0 );

				updateNotification = new Notification( R.drawable.ic_download, "下载完成", System.currentTimeMillis() );
				// Auto-cancel lets the completion notice close when tapped, unlike the ongoing
				// progress notice.
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;//通知栏消息可自动取消  
				updateNotification.contentView = mRemoteViews;
				updateNotification.contentIntent = updatePendingIntent;
				//更新通知进度   
				updateProgress( 100, updatePath, UpdateService.this.getResources().getString( R.string.app_name ), System.currentTimeMillis());
				// The progress notice is removed and the completion notice is posted under the
				// same id.
				updateNotificationManager.cancel( UPDATE_NOTIFICATION_ID );
				updateNotificationManager.notify( UPDATE_NOTIFICATION_ID, updateNotification );

				//更新下载进度到100  
	            sendBroadcast4Percent( 100, UpdateService.this.updateFile.getPath() );
				// 停止服务
				stopSelf();
				break;

			// Failure broadcasts -1, with the file path if one was chosen, then removes the
			// notification, stops the service and asks the user for storage permission.
			case DOWNLOAD_FAIL:
				//下载失败  
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;//通知栏消息可自动取消  
				sendBroadcast4Percent(-1, updateFile != null ? updateFile.getPath() : null);
				// 取消通知  
                updateNotificationManager.cancel(UPDATE_NOTIFICATION_ID);

				stopSelf();
				Toast.makeText(UpdateService.this, "请在手机'权限管理'里授予同程酒店商家中心App'存储空间访问权限'", Toast.LENGTH_LONG).show();
				break;
			default:
				// Any other message only stops the service.
				stopSelf();
			}
        }  
    };
    /** 
	 * 下载更新文件 
	 */
	class updateRunnable implements Runnable {  
        /**
         * One message is obtained per runnable; its what starts as complete and is switched to
         * fail in the catch before sending.
         */
        Message message = updateHandler.obtainMessage();  
        public void run() {  
                message.what = DOWNLOAD_COMPLETE;  
                try {
                    //创建目录和文件  
                    if (!updateDir.exists()) {  
                        // The mkdirs and createNewFile results are not checked, so a failure here
                        // surfaces when the file is opened for writing.
                        updateDir.mkdirs();
                    }  
                    if (!updateFile.exists()) {  
                        updateFile.createNewFile();
                    }
                    // Blocks this worker thread until the whole body is written or an exception
                    // ends the download.
                    long downloadSize = downloadUpdateFile(updatePath, updateFile);
                    if ( downloadSize > 0 ) {
                        //下载成功  
                        updateHandler.sendMessage(message);
                    }
                } catch (Exception e) {  
                    e.printStackTrace();  
                    message.what = DOWNLOAD_FAIL;  
                   
                    LogUtils.e( "KK", "请在手机'权限管理'里授予同程酒店商家中心App'存储空间访问权限'" );
                    //下载失败  
                    updateHandler.sendMessage(message);
                }        }  
    }
    /*** 
     * 更新通知栏进度 
     *  
     * @param percent 
     *            位置 
     * @param url 
     *            如果为空 不会去设置RemoteViews的值 
     * @param name 
     *            如果为空 不会去设置RemoteViews的值 
     * @param when 
     *            -1不设置RemoteViews的值 
     */  
    private void updateProgress( int percent, String url, String name, long when ) {
        // Rebuilds the notification content on every call. A null url or name, or a when of -1,
        // leaves that field as it was.
        if ( mStringBuffer != null ) {
            mStringBuffer.delete( 0, mStringBuffer.length() );
        } else {
            mStringBuffer = new StringBuffer();
        }
        if ( percent != 100 ) {
            mStringBuffer.append( percent ).append( "%" );
            // The bar maximum is 100, so percent maps onto it directly.
            mRemoteViews.setProgressBar( R.id.progress, 100, percent, false );
            mRemoteViews.setTextViewText( R.id.text_percent, mStringBuffer.toString() );
        } else {
            mStringBuffer.append( getText( R.string.download_complete ) );
            mRemoteViews.setTextViewText( R.id.text_percent, mStringBuffer.toString() );
            // At 100 the bar is hidden and the completion text takes its place.
            mRemoteViews.setViewVisibility( R.id.progress, View.INVISIBLE );
        }
        if ( url != null ) {
            mRemoteViews.setTextViewText( R.id.text_url, url );
        }
        if ( name != null ) {
            mRemoteViews.setTextViewText( R.id.text_pacagename, name );
        }
        if ( when != -1 ) {
            Date curDate = new Date( when );
            mRemoteViews.setTextViewText( R.id.text_time,
                    new SimpleDateFormat( "HH:mm", Locale.getDefault() ).format( curDate ) );
        }
        // Re-posting under the same id refreshes the existing notification with the changed
        // RemoteViews; updateNotification must already be set.
        updateNotificationManager.notify( UPDATE_NOTIFICATION_ID, updateNotification );
    }
    /**
     * 广播下载进度<br>
     * 
     * @param percent 下载百分比，-1 表示失败
     * @param nativeAddr 本地文件路径，可为空
     */
    private void sendBroadcast4Percent( int percent, String nativeAddr ) {
        Intent intent = new Intent( ACTION_UPDATE_RECEIVER );
        intent.putExtra( "percent", percent );
        // filePath is added only when given, so listeners see it only on the final completion or
        // failure broadcast.
        if ( nativeAddr != null ) {
            intent.putExtra( "filePath", nativeAddr );
        }
        sendBroadcast( intent );
    }
}
