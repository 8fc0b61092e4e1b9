/*
 * Reporting hooks, one for a compressed profile and one for result codes with data.
 */
package profiles;

public interface InstallDiagnostics {
    void logCompressedProfile();

    void onResultCode(int code, Object data);
}
