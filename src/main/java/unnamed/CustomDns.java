/*
 * OkHttp resolver that maps two specific host names to other resolved names and hands every other
 * name to the system resolver.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class CustomDns implements Dns
{
    @Override
    public List<InetAddress> lookup(final String s) throws UnknownHostException {
        CommonUtils.decodeString(new byte[] {});
        final int flag = AppFlags.flag;
        // Each branch compares the requested host with a decoded constant and, on a match, returns
        // all addresses InetAddress.getAllByName finds for a separately decoded name.
        if (CommonUtils.decodeString(new byte[] {}).equals(s)) {
            return Arrays.asList(InetAddress.getAllByName(CommonUtils.decodeString(new byte[] {})));
        }
        if (CommonUtils.decodeString(new byte[] {}).equals(s)) {
            return Arrays.asList(InetAddress.getAllByName(CommonUtils.decodeString(new byte[] {})));
        }
        // Names that match neither constant go to Dns.SYSTEM, which throws UnknownHostException
        // when it cannot resolve them.
        return Dns.SYSTEM.lookup(s);
    }
}
