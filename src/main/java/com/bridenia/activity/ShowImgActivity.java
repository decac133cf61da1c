/*
 * Shows a network image at full size, taking the URL from the imageUrl extra. A background thread
 * downloads it with Apache HttpClient and decodes it into a Bitmap. Handler then puts the image on
 * the PhotoView on the main thread and hides the progress bar. A non-200 status or an I/O error
 * sends no message, so the view stays empty and the progress bar stays as it was.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.pelvoro.R;
import com.bridenia.easemob.PhotoView;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络图片大图显示
 *
 */
public class ShowImgActivity extends Activity
{
    private PhotoView photoView;
    private String imageUrl;
    private ProgressBar progressBar;

    /**
     * Created on the main thread, so handleMessage runs there. msg.obj may be null when
     * BitmapFactory cannot decode the bytes, which leaves the view empty.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) 
        {
            Bitmap bitmap = (Bitmap) msg.obj;
            photoView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        };
    };

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
       
       
        imageUrl = getIntent().getStringExtra("imageUrl");
        photoView = (PhotoView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
                // The download starts right after the views are bound, because the handler writes
                // into photoView and progressBar.
                downloadImage();

    }

    private void downloadImage()
    {
        new Thread() {
            public void run()
            {
                try
                {
                    progressBar.setVisibility(View.VISIBLE);
                    HttpClient client = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(imageUrl);
                    HttpResponse response = client.execute(httpGet);
                    // Only a 200 response is read. The whole body is buffered into a byte array
                    // before decoding.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
                    {
                        HttpEntity entity = response.getEntity();
                        byte[] imgByte = EntityUtils.toByteArray(entity);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                        Message msg = Message.obtain();
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }
                    client.getConnectionManager().shutdown();
                }
                catch (ClientProtocolException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            };
        }.start();
    }
}
