-- Model definitions repository (MDR)
create table model(
  "MID" serial primary key,
  name varchar(255) not null
);

create table construct(
  "CID" serial primary key,
  "MID" integer not null,
  name varchar(255) not null,
  class integer not null,
  "isRoot" integer not null
);

create table "constructScheme"(
  "CID" integer not null,
  "schemePos" integer not null,
  type integer not null,
  "argCID" integer,
  "isKey" integer not null,
  "HDMType" integer not null,
  "lowerBound" integer not null,
  "upperBound" integer not null,
  primary key("CID", "schemePos")
);
