/*
 * Describes one access point by ip and port and records how long connecting to it took. Equality
 * ignores that time, so instances can key a map that merges duplicate endpoints.
 */
package com.dalneLix.bean;

/** 接入点地址(ip:port)及连接耗时; ip和port相同即为同一接入点 */
public class SocketInfo {
    private String ip;
    private int port;
    private long usetime;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUsetime(long usetime) {
        this.usetime = usetime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SocketInfo)) {
            return false;
        }
        SocketInfo other = (SocketInfo) o;
        // usetime is left out so that a measured and an unmeasured instance of the same endpoint
        // stay equal and hash alike.
        return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        return (ip == null ? 0 : ip.hashCode()) * 31 + port;
    }
}
