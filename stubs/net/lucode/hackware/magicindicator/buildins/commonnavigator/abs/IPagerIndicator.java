/*
 * Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator): the mark
 * under the selected title. The stand-in's plain row draws none.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
