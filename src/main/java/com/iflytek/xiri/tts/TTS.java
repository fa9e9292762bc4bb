/*
 * Wraps a speech-service connection for text-to-speech. The constructor connects through
 * SpeechServiceUtil. Once the service reports it is initialised, the constructor's callback starts
 * the synthesizer engine with mTtsServerListener as its callback. speak prefixes the text with the
 * CURRENT_ROLE tag and passes it to the service. When playback completes, the listener posts
 * MSG_PLAYEND to mHandler, which calls the registered ITextToSpeechListener. The static
 * setSpeekLanguage separately rewrites the global recognition settings held in Constants.
 */
package com.iflytek.xiri.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.business.speech.SynthesizerListener;
import com.iflytek.xiri.Constants;

public class TTS {

	// 设置当前人物
	public static String CURRENT_ROLE = "[m9]";
	public static String SAVE_FILE_NAME = "voicetype";

	// 切换识别引擎和方言参数
	public static void setSpeekLanguage(int sex){
		if (sex==1) {
			Constants.ENG_NAME = "tv";
			Constants.REC_START_PARA = "language=zh_cn,accent=mandarin,domain=tv,sch=1,jsorec=0,ptt=0,plain_result=true,app=111,id=11,vad_enable=0,vad_timeout=4000,vad_speech_tail=300000,eos=300000,usrid=tv_iflytek_tv3,nlp_type=nlp_tv3";
		}else if (sex==2) {
			Constants.ENG_NAME = "iat";
			Constants.REC_START_PARA = "language=zh_cn,accent=cantonese,domain=iat,sch=1,jsorec=0,ptt=0,plain_result=true,app=111,id=11,vad_enable=0,vad_timeout=4000,vad_speech_tail=300000,eos=300000,usrid=tv_iflytek_tv3,nlp_type=nlp_tv3";
		}else if (sex==3) {
			Constants.ENG_NAME = "iat";
			Constants.REC_START_PARA = "language=zh_cn,accent=lmz,domain=iat,sch=1,jsorec=0,ptt=0,plain_result=true,app=111,id=11,vad_enable=0,vad_timeout=4000,vad_speech_tail=300000,eos=300000,usrid=tv_iflytek_tv3,nlp_type=nlp_tv3";
		}
	}

	public static final String JIAJIAID ="[m9]";
	public static final String XUDUOID ="[m51]";
	public static final String DANGDUCKID = "[m54]";

	public static final int MSG_PLAYBIGIN = 1;
	public static final int MSG_PLAYEND = 2;

	/**
	 * Created in the field initialiser, so it runs on the looper of the thread that constructs
	 * TTS, and onSpeakEnd is delivered there instead of on the thread where the synthesizer
	 * callback arrives.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_PLAYEND:
				// With no listener registered, end events are dropped; MSG_PLAYBIGIN falls to the
				// default branch and is ignored.
				if (mListener != null) {
					mListener.onSpeakEnd();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	SpeechServiceUtil mTtsServer;

	ITextToSpeechListener mListener;

	public void setITextToSpeechListener(ITextToSpeechListener l) {
		mListener = l;
	}


	public TTS(Context context) {
		Intent initIntent = new Intent();
		initIntent.putExtra("service_log_enable", true);
		mTtsServer = new SpeechServiceUtil(context,
				new SpeechServiceUtil.ISpeechInitListener() {

						// The engine is initialised only after the service connection reports
						// ready, with stream type and engine resource passed as extras.
						public void onSpeechInit() {
							Intent extra = new Intent();
							// 音频流类型
							extra.putExtra("stream", 3);
							// 合成引擎资源
							extra.putExtra("engine_res_file", 257);
							mTtsServer.initSynthesizerEngine(mTtsServerListener,
									extra);
						}

						public void onSpeechUninit() {

						}

				}, initIntent);
	}

	/**
	 * 释放连接
	 */
	public void release() {
		mTtsServer.destroy();
	}

	/**
	 * Of the synthesizer callbacks, only play-begin and play-completed are forwarded to mHandler.
	 */
	SynthesizerListener.Stub mTtsServerListener = new SynthesizerListener.Stub() {

		@Override
		public void onInit() {
		}

		@Override
		public void onInterruptedCallback() {

		}

		@Override
		public void onProgressCallBack(int id) {
		}

		@Override
		public void onPlayCompletedCallBack(int id) {
			Message msg = mHandler.obtainMessage(MSG_PLAYEND);
			// arg1 carries the utterance id, though handleMessage does not read it.
			msg.arg1 = id;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onPlayBeginCallBack() {
			mHandler.sendEmptyMessage(MSG_PLAYBIGIN);
		}
	};

	/**
	 * 播放文本
	 */
	public void speak(String mContent) {
		Intent extra = new Intent();
		// 设置音量
		extra.putExtra("volume", 30);
		// With the default role and content "你好", the service receives "[m9]你好" at the fixed
		// volume 30.
		mTtsServer.speak(CURRENT_ROLE + mContent, extra);
	}
	
	public void stop(){
		mTtsServer.stopSpeak();
	}

	public interface ITextToSpeechListener {

	    /**
	     * Called when speaking of a given text has finished.
	     */
	    public void onSpeakEnd();
	}
}
