/*
 * Stand-in for the VPN device: a Robolectric shadow of android.net.VpnService.Builder, which under
 * Robolectric cannot build an interface (addAddress needs Android's libcore, establish the system's
 * VPN service). It records the settings, refuses packages that are not installed as the platform
 * does, and its establish() returns a named pipe as the interface, so reads wait for data.
 */
package app.stubs;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    private static volatile ShadowVpnServiceBuilder last;

    @RealObject
    private VpnService.Builder realBuilder;

    public String session;
    public int mtu;
    /** "address/prefixLength" in the order added. */
    public final List<String> addresses = new ArrayList<>();
    /** "address/prefixLength" in the order added. */
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> disallowedApplications = new ArrayList<>();
    /** The named pipe establish() opened as the interface; null before establish(). */
    public File tun;

    /** The builder the app used last (each call on a builder makes it the last). */
    public static ShadowVpnServiceBuilder last() {
        return last;
    }

    /** Writes one packet into the interface, where the service's worker reads it. */
    public void writePacket(byte[] packet) throws IOException {
        try (RandomAccessFile pipe = new RandomAccessFile(this.tun, "rw")) {
            pipe.write(packet);
        }
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        last = this;
        this.session = session;
        return this.realBuilder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        last = this;
        this.mtu = mtu;
        return this.realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        last = this;
        this.addresses.add(address + "/" + prefixLength);
        return this.realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        last = this;
        this.routes.add(address + "/" + prefixLength);
        return this.realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        last = this;
        this.dnsServers.add(address);
        return this.realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName)
            throws PackageManager.NameNotFoundException {
        last = this;
        // As the platform does: a package that is not installed is refused.
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        this.disallowedApplications.add(packageName);
        return this.realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        last = this;
        try {
            final File pipe = File.createTempFile("vpn-tun", ".fifo");
            pipe.delete();
            pipe.deleteOnExit();
            Process mkfifo = new ProcessBuilder("mkfifo", pipe.getPath()).start();
            if (mkfifo.waitFor() != 0) {
                throw new IOException("mkfifo failed for " + pipe);
            }
            this.tun = pipe;
            final RandomAccessFile file = new RandomAccessFile(pipe, "rw");
            final FileDescriptor fd = file.getFD();
            // Made without a descriptor of its own (the platform's needs Android's libcore); it
            // hands out the pipe's descriptor and closes the pipe.
            return new ParcelFileDescriptor((ParcelFileDescriptor) null) {
                @Override
                public FileDescriptor getFileDescriptor() {
                    return fd;
                }

                @Override
                public void close() throws IOException {
                    // A read blocked on the pipe does not end when its descriptor is closed: one
                    // byte lets the worker return from it and see that it was stopped.
                    file.write(0);
                    file.close();
                }
            };
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
