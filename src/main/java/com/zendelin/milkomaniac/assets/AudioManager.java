/*
 * A singleton that owns the background music and a cache of sound effects, all gated by one
 * enabled flag. The music and each Sound are created lazily from internal files on first use and
 * then reused, so the map holds at most one Sound per effect. While disabled, play returns -1, and
 * stop treats -1 as nothing to stop.
 */
package com.zendelin.milkomaniac.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.EnumMap;
import java.util.Map;

public class AudioManager {

	private static final AudioManager instance = new AudioManager();
	
	private Music music;
	private boolean enabled = true;
	private Map<SoundEffect, Sound> sounds = new EnumMap<SoundEffect, Sound>(SoundEffect.class);
	
	public static enum SoundEffect {
		
		MOO_1("moo1.mp3"),
		MOO_2("moo2.mp3"),
		MOO_3("moo3.mp3"),
		SPLASH_3("splash3.mp3"),
		MILKING("milk_pour.mp3");
		
		public final String assetName;
		
		SoundEffect(String assetName) {
			this.assetName = assetName;
		}
	}
	
	private AudioManager() {

	}
	
	public static AudioManager getInstance() {
		return instance;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		
		// Turning sound back on does not restart the music; playMusic must be called again.
		this.enabled = enabled;
		if(!this.enabled) {
			stopMusic();
			for(Sound sound : sounds.values()) {
				sound.stop();
			}
		}
	}
	
	public void playMusic() {
		
		if(enabled) {
		
			if(music == null) {
				music = Gdx.audio.newMusic(Gdx.files.internal("sound/music.mp3"));
			}
			
			// The isPlaying check stops repeated playMusic calls from restarting the track.
			if(!music.isPlaying()) {
				music.setVolume(0.6f);
				music.play();
			}
		}
	}
	
	public void stopMusic() {
		
		if(music != null && music.isPlaying()) {
			music.stop();
		}
	}
	
	public long play(SoundEffect effect) {
		
		long id;
		
		if(!enabled) {
			id = -1;
		} else {
			Sound sound = sounds.get(effect);
			if(sound == null) {
				sound = Gdx.audio.newSound(Gdx.files.internal("sound/" + effect.assetName));
				sounds.put(effect, sound);
			}
			// The returned instance id is what stop(effect, id) needs to halt this one playback.
			id = sound.play();
		}
		
		return id;
	}
	
	public void stop(SoundEffect effect, long id) {
		
		if(id != -1) {
			Sound sound = sounds.get(effect);
			if(sound != null) {
				sound.stop(id);
			}
		}
	}
}
