/*
 * Plays short sounds through a SoundPool, keyed by raw resource id. LoadRes loads each resource
 * once and records the sample id the pool returns. Play looks that sample up and plays it at the
 * current music-stream volume. removeAllSound unloads every sample and builds a fresh, empty pool.
 */
package me.solrilor;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
* 文件名称：SoundPlayer
* 文件描述：声音播放器
*/
public class SoundPlayer {
	/**
	 * Maps a raw resource id to the sample id returned by pool.load.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
	private SoundPool pool;
	private AudioManager mgr;
	private Context context;
	private int streamVolume;
	private int curSoundId;

	
	public SoundPlayer(Context context){
		this.context = context;
		Init();
	}
	//初始化SoundPool
	private void Init() {
		// Allows up to 8 streams at once on the music stream.
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 80);
		soundPoolMap = new HashMap<Integer, Integer>();
		mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	//加载音频文件
	public void LoadRes(int soundId){
		synchronized (this){
			curSoundId = soundId;
			// A resource that is already in the map is not loaded a second time.
			if (!soundPoolMap.containsKey(curSoundId)){
				soundPoolMap.put(curSoundId, pool.load(context, soundId, 1));
			}
		}
	}
	//卸载音频文件
	public void unload(int soundId){
		// An id that was never loaded makes get return null, and unboxing it throws
		// NullPointerException.
		int id = soundPoolMap.get(soundId);
		soundPoolMap.remove(soundId);
		pool.unload(id);
	}
	//移除所有音频文件
	public void removeAllSound(){
		Integer[] poolIds = new Integer[soundPoolMap.size()];
		soundPoolMap.values().toArray(poolIds);
		for (int i : poolIds){
			pool.unload(i);
		}
		soundPoolMap.clear();
		// Init runs after the release, so the player stays usable with a new pool and an empty
		// map.
		ReleasePool();
		Init();
	}
	//释放SoundPool
	private void ReleasePool() {
		pool.release();
		pool = null;
	}
	//播放音频
	public void Play(int soundId, int uLoop){
		/**
		 * soundId：音频文件对应的soundId 
		 * left：左声道音量，范围为0~1.0 
		 * right：右声道音量，范围为0~1.0 
		 * priority：优先级，0最低 
		 * loop：循环次数，0为不循环，-1为永远循环 
		 * rate：回放速度 ，值在0.5-2.0之间，1为正常速度
		 */
		if (soundPoolMap.containsKey(soundId)){
			int mySoundId = soundPoolMap.get(soundId);
			// Read on each call, so volume changes apply to the next sound; ids that are not
			// loaded are ignored.
			streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			pool.play(mySoundId, streamVolume, streamVolume, 1, uLoop, 1f);
		}
	}
	//播放音频
	public void Play(int soundId){
		Play(soundId, 0);
	}
}
