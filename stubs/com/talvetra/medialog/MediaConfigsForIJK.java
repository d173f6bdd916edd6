// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

/** Server-tuned media switches; with no server config every switch keeps its off/zero default. */
public class MediaConfigsForIJK {
    private static final MediaConfigsForIJK sInstance = new MediaConfigsForIJK();
    private int igoreSaine;

    public static MediaConfigsForIJK getInstance() { return sInstance; }

    public float getUsmSharp() { return 0f; }
    public float getUsmSaturation() { return 0f; }
    public boolean getUsmEnable() { return false; }
    public int getUseNewWhiten() { return 0; }
    public boolean getEnableAudioMediaHeadset() { return false; }
    public boolean getEnableWeilaAudioMediaHeadSet() { return false; }
    public int getEnableAudioHighQuality() { return 0; }
    public boolean getUseVilaDecode() { return false; }
    public boolean isDisableAnsVila() { return false; }
    public boolean isDisableAnsTx() { return false; }
    public boolean isEnableWeilaVBR() { return false; }
    public void setIgoreSaine(int value) { igoreSaine = value; }
}
