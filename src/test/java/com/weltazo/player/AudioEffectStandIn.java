package com.weltazo.player;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Stand-in for the device's audio effects, registered for every run in robolectric.properties:
 * on SDK 35 Robolectric's AudioEffect shadow misses native_setup (session) and Equalizer defaults.
 * The equalizer has 5 bands from -1500 to 1500 mB, band b centred at 60 Hz * 4^b, every level 0 at start.
 */
public class AudioEffectStandIn {

    @Implements(AudioEffect.class)
    public static class FxShadow extends ShadowAudioEffect {
        /**
         * Stays -1 until native_setup records the session id it was given; tests compare it with
         * the player's audio session.
         */
        int session = -1;

        @Implementation
        protected int native_setup(Object o, String t, String u, int p, int s, int d, String a, int[] id, Object[] ds, Parcel as, boolean pr) {
            session = s;
            // Returning 0 reports success, so the effect's constructor goes on as it would on a
            // device.
            return 0;
        }
    }

    @Implements(Equalizer.class)
    public static class EqShadow extends FxShadow {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer p) {
            ByteBuffer v = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            // Reads the request in the same native byte order the answer is written in.
            p.order(ByteOrder.nativeOrder());
            switch (p.getInt(0)) {
                // The band count is a short, so the answer is cut to 2 bytes.
                case Equalizer.PARAM_NUM_BANDS: return Optional.of(v.putShort(0, (short) 5).limit(2));
                case Equalizer.PARAM_LEVEL_RANGE: return Optional.of(v.putShort(0, (short) -1500).putShort(2, (short) 1500));
                // Each band shifts 60000 mHz left by 2 more bits, multiplying by 4: band 2 gives
                // 60000 << 4 = 960000 mHz, which is 960 Hz.
                case Equalizer.PARAM_CENTER_FREQ: return Optional.of(v.putInt(0, 60000 << (2 * p.getInt(4)))); // mHz
                default: return Optional.of(v.limit(2)); // band level, preset count: 0
            }
        }
    }
}
