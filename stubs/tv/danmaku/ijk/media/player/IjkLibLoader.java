// Stand-in for ijkplayer (its native library can't load here): only the members this app calls.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
