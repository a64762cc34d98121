package com.garvaren.libstreaming.client;

public class Constants {

    // Version of this Library
    public static String VERSION = "0.4.0";
    
}
