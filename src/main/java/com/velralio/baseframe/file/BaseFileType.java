/*
 * Storage categories; saveFileByType uses each constant's name as a subfolder.
 */
package com.velralio.baseframe.file;

/**
 * 文件类型
 */
public enum BaseFileType {
    INFO,
    IMAGE,
}
