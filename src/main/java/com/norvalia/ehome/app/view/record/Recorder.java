/*
 * Lifecycle RecordButton drives: setup, start, stop, then reading or deleting the file.
 */
package com.norvalia.ehome.app.view.record;

public interface Recorder {

    public void setup();

    public void start();

    public void stop();

    public void deleteFile();

    public double getAmplitude();

    public String getFilePath();

}
