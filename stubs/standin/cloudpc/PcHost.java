// Stand-in host contract: what the backend stand-in needs of the cloud-PC stand-in when it assigns a PC.
package standin.cloudpc;

public interface PcHost {
    /** Address the app connects to (always 127.0.0.1). */
    String host();

    int controlPort();

    int streamPort();

    int audioPort();

    int mousePort();

    int keyboardPort();

    /** The token the backend issued for this assignment; the PC accepts only such tokens. */
    void allowToken(String token);
}
