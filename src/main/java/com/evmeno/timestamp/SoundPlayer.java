package com.evmeno.timestamp;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;

/**
 * Sounds of both games. The short effects are tones, which need no loaded sample, so they sound
 * from the first countdown on; the longer game start and end sounds are samples from res/raw
 * played through a SoundPool. start() creates both players and release() frees them, so a player
 * released in onPause is created again by the next onResume.
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener {
	private ToneGenerator tones;
	private SoundPool pool;
	private int soundId;
	private int streamId;
	private boolean playWhenLoaded = false;

	/**
	 * Tone and length in ms of playTick, set by configure.
	 */
	private int tickTone = ToneGenerator.TONE_PROP_BEEP;
	private int tickLength = 100;

	public void configure(int tone, int length) {
		tickTone = tone;
		tickLength = length;
	}

	public void start() {
		if (tones == null) {
			tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		}
		if (pool == null) {
			pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			pool.setOnLoadCompleteListener(this);
		}
	}

	/**
	 * Resumes the samples that pauseAll paused.
	 */
	public void prepare() {
		if (pool != null) {
			pool.autoResume();
		}
	}

	/**
	 * Forgets the playing sample and a pending play.
	 */
	public void reset() {
		streamId = 0;
		playWhenLoaded = false;
	}

	/**
	 * Ends the tone and the sample that are playing.
	 */
	public void stop() {
		if (tones != null) {
			tones.stopTone();
		}
		if (pool != null && streamId != 0) {
			pool.stop(streamId);
		}
	}

	public void pauseAll() {
		if (pool != null) {
			pool.autoPause();
		}
	}

	public void unload() {
		if (pool != null && soundId != 0) {
			pool.unload(soundId);
		}
		soundId = 0;
	}

	public void release() {
		if (tones != null) {
			tones.release();
			tones = null;
		}
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}

	/**
	 * Loads sample n for play(): 1 is the end of a game, 2 its start.
	 */
	public void load(Context context, int n) {
		if (pool != null) {
			unload();
			soundId = pool.load(context, n == 2 ? R.raw.game_start : R.raw.game_end, 1);
		}
	}

	/**
	 * Plays the loaded sample, or as soon as it has loaded.
	 */
	public void play() {
		if (pool != null && soundId != 0) {
			streamId = pool.play(soundId, 1f, 1f, 1, 0, 1f);
			playWhenLoaded = (streamId == 0);
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (playWhenLoaded && sampleId == soundId && status == 0) {
			play();
		}
	}

	private void tone(int type, int length) {
		if (tones != null) {
			tones.startTone(type, length);
		}
	}

	public void playCountdown() {
		tone(ToneGenerator.TONE_PROP_BEEP, 200);
	}

	public void playTickSound() {
		tone(ToneGenerator.TONE_PROP_BEEP, 100);
	}

	public void playCountdownSound() {
		tone(ToneGenerator.TONE_PROP_BEEP, 100);
	}

	public void playTick() {
		tone(tickTone, tickLength);
	}

	public void playGoSound() {
		tone(ToneGenerator.TONE_PROP_ACK, 400);
	}

	public void playStartSound() {
		tone(ToneGenerator.TONE_PROP_BEEP2, 150);
	}

	public void playMiss() {
		tone(ToneGenerator.TONE_PROP_NACK, 300);
	}

	public void playClickSound() {
		tone(ToneGenerator.TONE_PROP_PROMPT, 50);
	}
}
