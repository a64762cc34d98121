package com.ixberel.media17.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypeWriter extends TextView {

    public interface TypeWriterListener{
        void onTypingStarted(TypeWriter typeWriter);
        void onTypingFinished(TypeWriter typeWriter);
    }

    private CharSequence text;
    private int index;
    private TypeWriterListener listener;
    private long startDelay = 500;
    private long charDelay = 500;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable typingRunnable = new Runnable() {
        @Override
        public void run() {
            setText(text.subSequence(0, index++));
            if (index <= text.length()) {
                handler.postDelayed(typingRunnable, charDelay);
            }else{
                if(listener!=null)
                listener.onTypingFinished(TypeWriter.this);
            }
        }
    };

    public void start(CharSequence text, long startDelay, TypeWriterListener listener) {
        this.text = text;
        this.index = 0;
        this.listener=listener;
        this.startDelay = startDelay;
        setText("");
        handler.removeCallbacks(typingRunnable);
        handler.postDelayed(typingRunnable, this.startDelay);
        if(listener!=null) listener.onTypingStarted(this);
    }

    public void stop(){
        handler.removeCallbacks(typingRunnable);
        setText(text);
    }

    public void setTimer(long charDelay) {
        this.charDelay=charDelay;
    }

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeWriter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
