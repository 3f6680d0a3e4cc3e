package com.jalvirel.finet.adapter.tree;

/**
 * Base type of the nodes of a tree list, T being the node class itself; the tree listeners in
 * this package are typed with it. No node member is used yet.
 */
public class Node<T extends Node<T>> {
}
