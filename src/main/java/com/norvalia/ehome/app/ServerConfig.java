/*
 * Holds server settings in a lazily created singleton whose constructor calls configure with
 * debugMode. Because debugMode is final and true, the first branch is the one taken; the second
 * set is reached only by changing that field. Only the port setter is public, so after
 * construction the port is the one value callers can change.
 */
package com.norvalia.ehome.app;

/**
 * 服务器配置
 *
 */
public class ServerConfig {

    private static ServerConfig instance = null;
    private final boolean debugMode = true;
    private Boolean releaseServer;
    private Boolean sslEnabled;
    private Boolean logEnabled;
    private Boolean cacheEnabled;
    private String serverHost;
    private String serverPort;

    public ServerConfig() {
        configure(debugMode);
    }

    /**
     * Created on the first call and reused afterwards, so the settings chosen in configure last
     * for the process.
     */
    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * Getters return boxed Booleans; configure sets every one of them, so none is null after
     * construction.
     */
    public Boolean getReleaseServer() {
        return releaseServer;
    }

    private void setReleaseServer(Boolean releaseServer) {
        this.releaseServer = releaseServer;
    }

    public Boolean getSslEnabled() {
        return sslEnabled;
    }

    private void setSslEnabled(Boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    public Boolean getLogEnabled() {
        return logEnabled;
    }

    private void setLogEnabled(Boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public Boolean getCacheEnabled() {
        return cacheEnabled;
    }

    private void setCacheEnabled(Boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String getServerHost() {
        return serverHost;
    }

    private void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    private void configure(boolean debugMode) {
        if (debugMode) {
            setReleaseServer(false);
            setSslEnabled(true);
            setLogEnabled(true);
            setCacheEnabled(true);
            setServerHost("192.168.10.188");
            // Both port strings include the leading colon, so they can be appended straight after
            // the host.
            setServerPort(":9090");
        } else {
            setReleaseServer(true);
            setSslEnabled(true);
            setLogEnabled(true);
            setCacheEnabled(true);
            setServerHost("192.168.1.10");
            setServerPort(":8780");
        }
    }

}
