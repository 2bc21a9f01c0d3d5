package com.evrovan.gamemall.dataprovider.download;

import java.io.FileOutputStream;

class FileTarget
{
    String fileName;  /* current locale filename downloading */

    FileOutputStream outputStream; /* output stream of the file being downloaded */

    /**
     * Position of the game this download belongs to.
     */
    int position;
    
    /**
     * Pairs a local file name with its open output stream; the stream is not closed here.
     */
    public FileTarget(String name, FileOutputStream outputStream, int position)  
    {  
    	this.fileName = name;  
    	this.outputStream = outputStream;
    	this.position = position;
    }  
}
