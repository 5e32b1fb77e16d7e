/*
 * Checks the FMC information screen and the codec screens, with fmcCompany preparing a company
 * that uses FMC. The registration state, number and proxy server show as summaries. The codec
 * choices reach the phone app as comma-joined lists, and the test reads them only after Back has
 * left each codec screen. The video size is picked from a list dialog. While a call is running,
 * the codec rows refuse to open.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.melrario.android.aidl.PhoneAppStandInService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J39: setup → FMC → FMC information (registration state, number, server) and codec choices. */
@RunWith(RobolectricTestRunner.class)
public class J39VoipAndCodecsTest {
	/**
	 * One key-down event handed to onKeyDown of both codec screens.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void registrationIsShownAndCodecsReachThePhoneApp() throws Exception {
		SettingsSteps.fmcCompany();
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_setup setup = SettingsSteps.openSetup(host);
		SettingsSteps.tap(host, setup, "fmcset");
		lo_setup_fmc fmc = SettingsSteps.follow(host, lo_setup_fmc.class);

		SettingsSteps.tap(host, fmc, "FMCSETTING");
		lo_setup_voip voip = SettingsSteps.follow(host, lo_setup_voip.class);
		// The summary must read connect_fmc, the registered state, once the company is set up for
		// FMC.
		assertEquals(voip.getString(R.string.connect_fmc), voip.findPreference("fmc_state").getSummary());
		assertEquals("7001", voip.findPreference("voip_number").getSummary());
		assertEquals("127.0.0.1", voip.findPreference("voip_proxy_serverip").getSummary());
		voip.finish();

		SettingsSteps.tap(host, fmc, "codecandresolution");
		lo_setup_voip_codec codec = SettingsSteps.follow(host, lo_setup_voip_codec.class);
		SettingsSteps.tap(host, codec, "voip_audio_codec");
		lo_setup_voip_audio_codec audio = SettingsSteps.follow(host, lo_setup_voip_audio_codec.class);
		SettingsSteps.tap(host, audio, "opus");
		SettingsSteps.tap(host, audio, "pcmu");
		// The setting is read only after Back, when the screen is left.
		audio.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		// Two ticked codecs give two numbers joined by a comma with no space.
		assertEquals("7,11", SettingsSteps.phoneSetting(host, "audioCodecs"));

		SettingsSteps.tap(host, codec, "voip_video_codec");
		lo_setup_voip_video_codec video = SettingsSteps.follow(host, lo_setup_voip_video_codec.class);
		SettingsSteps.tap(host, video, "h264");
		video.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		// A single ticked codec gives a single number and no comma.
		assertEquals("2", SettingsSteps.phoneSetting(host, "videoCodecs"));

		SettingsSteps.tap(host, codec, "voip_video_size");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // VGA
		// Row 1 of the size dialog; the summary shows the entry with its width and height.
		assertEquals("VGA(640x480)", codec.findPreference("voip_video_size").getSummary());

		((PhoneAppStandInService.Phone) host.phoneApp.onBind(null)).makeCall("7002", false, "", ""); // a call is going on
		// While the phone app has a call going, the codec row shows calling_not_codecSetting as a
		// toast instead of opening.
		SettingsSteps.tap(host, codec, "voip_audio_codec");
		assertEquals(codec.getString(R.string.calling_not_codecSetting), ShadowToast.getTextOfLatestToast());
	}
}
