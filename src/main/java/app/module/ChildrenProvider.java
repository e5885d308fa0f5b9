package app.module;

import descriptors.ClassDescriptor;
import traversal.Neighbors;

/**
 * Provides the children of a class descriptor for graph traversal.
 */
final class ChildrenProvider implements Neighbors
{
   /**
    * Linked module graph instance.
    */
   private final ModuleGraph graph;


   /**
    * Creates provider.
    * @param graph module graph
    */
   public ChildrenProvider(ModuleGraph graph)
   {
      this.graph = graph;
   }


   @Override
   public final Iterable getNeighbors(Object param)
   {
      // Each node must be a ClassDescriptor; any other object fails the cast with
      // ClassCastException.
      return ModuleGraph.collectChildren(this.graph, (ClassDescriptor)param);
   }
}
