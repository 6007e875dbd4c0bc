/*
 * Declares an empty package-private class with no members.
 */
package cn.gardario.download;

class DownloadConfig
{
}
