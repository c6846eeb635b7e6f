-- Template transformations repository (TTR): composite transformations, their argument
-- definitions, programs and returned values, and template argument sequences.
create table composite_transformation(
  trans_id serial primary key,
  name varchar(255) not null unique,
  description text,
  preserves_eq boolean not null
);

create table argument_definition(
  trans_id integer not null,
  pos integer not null,
  name text,
  domain text,
  arg_kind text,
  is_returned boolean not null,
  primary key(trans_id, pos)
);

create table statement(
  st_id serial primary key,
  name varchar(255) not null unique
);
insert into statement(name) values
  ('new_object'), ('primitive_transformation'), ('foreach'),
  ('extend_gen_scheme'), ('transformation_invocation'), ('contract');

-- Statement pc of a transformation's program, with its template argument sequence.
create table program(
  trans_id integer not null,
  pc integer not null,
  st_id integer not null,
  arg_id integer not null,
  primary key(trans_id, pc)
);

create table returned_values(
  trans_id integer primary key,
  arg_id integer not null
);

-- Entry arg_pos of template sequence arg_id: a literal value (arg_pos_ref <= 0), an input value
-- (arg_id_ref <= 0) or position arg_pos_ref of an earlier statement's sequence arg_id_ref.
create sequence arguments_arg_id_seq;
create table arguments(
  arg_id integer not null,
  arg_pos integer not null,
  arg_id_ref integer not null,
  arg_pos_ref integer not null,
  value text,
  primary key(arg_id, arg_pos)
);

-- Template execution repository (TER): run-time argument sequences, invocations and the
-- statements executed so far.
create sequence invocation_arguments_arg_id_seq;
create table invocation_arguments(
  arg_id integer not null,
  arg_pos integer not null,
  value text,
  primary key(arg_id, arg_pos)
);

create table composite_transformation_invocation(
  trans_id integer not null,
  arg_id integer not null
);

create table composite_transformation_execution(
  trans_id integer not null,
  pc integer not null,
  st_id integer not null,
  arg_id integer not null
);
