// Stands in for the ActiveAndroid fork's DefaultModel (library served by no registry): a plain Model base.
package com.activeandroid;

public abstract class DefaultModel extends Model {
}
