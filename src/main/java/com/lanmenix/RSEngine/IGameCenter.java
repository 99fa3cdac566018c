package com.lanmenix.RSEngine;

/**
 * Game center provider of the native engine, registered through NativeInterface.setGameCenterProvider.
 */
public interface IGameCenter
{
}
